package miteren;

import java.util.ArrayList;
import java.util.List;

public class IntArrayUtil {

   // ---- bytecode core: reading and types (ASM ClassReader, Type) ----

   public static void readInto(byte[] bytes, DelegatingVisitor3 visitor, int flags) {
      new ClassConstantPool(bytes).accept(visitor, flags);
   }

   /** Points a method visitor at the visitor its events go on to. */
   public static void setDelegate(DelegatingCodeVisitor visitor, DelegatingCodeVisitor delegate) {
      visitor.delegate = delegate;
   }

   public static JvmType typeForDescriptor(String descriptor) {
      return JvmType.getType(descriptor);
   }

   public static JvmType objectType(String internalName) {
      return Util.typeForName(internalName);
   }

   public static JvmType returnType(String methodDescriptor) {
      return JvmType.getReturnType(methodDescriptor);
   }

   /** The descriptors of a method's argument types, in order. */
   public static List argumentTypes(String methodDescriptor) {
      JvmType[] types = Bytecode.argumentTypes(methodDescriptor);
      List descriptors = new ArrayList(types.length);
      for (int i = 0; i < types.length; ++i) {
         descriptors.add(types[i].getDescriptor());
      }
      return descriptors;
   }

   /** Slots a value takes: 0 for void, 2 for long and double, else 1. */
   public static int typeSize(JvmType type) {
      return type.getSize();
   }

   public static int typeSize(String descriptor) {
      return typeSize(typeForDescriptor(descriptor));
   }

   public static int getTypeSize(String descriptor) {
      return typeSize(descriptor);
   }

   /** The load opcode (ILOAD, LLOAD, FLOAD, DLOAD or ALOAD) for a descriptor. */
   public static int loadOpcode(String descriptor) {
      return typeForDescriptor(descriptor).getOpcode(21);
   }
}
