package miteren;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class Bytecode {

   // ---- bytecode core: reading, constant table, byte output, type paths (ASM ClassReader,
   // ClassWriter, ByteVector, TypePath, Frame) ----

   /** Parses the class in the buffer's remaining bytes; the buffer's position is left alone. */
   public static ClassConstantPool newReader(ByteBuffer buffer) {
      ByteBuffer b = buffer.duplicate();
      byte[] bytes = new byte[b.remaining()];
      b.get(bytes);
      return new ClassConstantPool(bytes);
   }

   /**
    * Parses the class of that name (internal or dotted) found on the system class path, or returns
    * null when there is none.
    */
   public static ClassConstantPool lookupPool(String name) {
      InputStream in = ClassLoader.getSystemResourceAsStream(name.replace('.', '/') + ".class");
      if (in == null) {
         return null;
      }
      try {
         try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
               out.write(buf, 0, n);
            }
            return new ClassConstantPool(out.toByteArray());
         } finally {
            in.close();
         }
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   public static void accept(ClassConstantPool reader, DelegatingVisitor3 visitor, int flags) {
      reader.accept(visitor, flags);
   }

   public static void forEach(ClassConstantPool reader, DelegatingVisitor3 visitor, int flags) {
      accept(reader, visitor, flags);
   }

   /** The class file the builder assembled. */
   public static ByteBuffer toBuffer(ClassBuilder builder, ByteBuffer original) {
      return ByteBuffer.wrap(builder.toByteArray());
   }

   public static int addUtf8(ClassBuilder cw, String value) {
      return cw.newUTF8(value);
   }

   public static int newUtf8(ClassBuilder cw, String value) {
      return addUtf8(cw, value);
   }

   public static int addClass(ClassBuilder cw, String internalName) {
      return cw.newClass(internalName);
   }

   /** A class (7), string (8), method type (16), module (19) or package (20) entry. */
   public static ChainNode addConstant(ClassBuilder cw, int type, String value) {
      return cw.newStringishItem(type, value);
   }

   public static int addNameAndType(ClassBuilder cw, String name, String desc) {
      return cw.newNameType(name, desc);
   }

   /** A module entry. */
   public static int addString(ClassBuilder cw, String moduleName) {
      return cw.newModule(moduleName);
   }

   public static ChainNode newConstantItem(ClassBuilder cw, Object cst) {
      return cw.newConstItem(cst);
   }

   public static ByteArray putShort(ByteArray out, int s) {
      return out.putShort(s);
   }

   public static ByteArray writeUtf8(ByteArray out, String s, int i, int maxByteLength) {
      return out.encodeUTF8(s, i, maxByteLength);
   }

   public static void writeTypeRef(int typeRef, VerifierFrame typePath, ByteArray out) {
      Block2.putTarget(typeRef, typePath, out);
   }

   public static void putTarget(int typeRef, VerifierFrame typePath, ByteArray out) {
      writeTypeRef(typeRef, typePath, out);
   }

   /** Number of steps in a type path. */
   public static int length(VerifierFrame path) {
      return path.bytes[path.offset];
   }

   /** Kind of step i: 0 array element, 1 nested type, 2 wildcard bound, 3 type argument. */
   public static int kindAt(VerifierFrame path, int i) {
      return path.bytes[path.offset + 2 * i + 1];
   }

   /** The type argument index of step i. */
   public static int valueAt(VerifierFrame path, int i) {
      return path.bytes[path.offset + 2 * i + 2];
   }

   /** Merges frame into successor; true when successor changed. */
   public static boolean prepareFrame(Frame frame, ClassBuilder cw, Frame successor, int edge) {
      return frame.merge(cw, successor, edge);
   }

   /** Makes frame's input state the output state of other. */
   public static void mergeFrame(Frame frame, Frame other) {
      frame.set(other);
   }

   public static JvmType[] argumentTypes(String methodDescriptor) {
      return JvmType.getArgumentTypes(methodDescriptor);
   }
}
