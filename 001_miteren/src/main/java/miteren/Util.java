package miteren;

import java.util.Map;
import java.util.List;

public class Util {

   // ---- bytecode core: types (ASM Type) ----

   /** The type of an internal name, or of an array descriptor. */
   public static JvmType typeForName(String internalName) {
      return JvmType.getObjectType(internalName);
   }

   public static String describe(JvmType type) {
      return type.getDescriptor();
   }

   // ---- tree: instruction annotations and labels (ASM AbstractInsnNode, LabelNode) ----

   public static void acceptAnnotations(FlowBlock insn, DelegatingCodeVisitor visitor) {
      IntArrayUtil.acceptAnnotations(insn, visitor);
   }

   public static FlowBlock copyNodeInfo(FlowBlock copy, FlowBlock insn) {
      return IntArrayUtil.cloneAnnotations(copy, insn);
   }

   public static LinkedNode labelOf(ReferenceNode node) {
      return IntArrayUtil.getLabel(node);
   }

   public static ReferenceNode mapLabel(ReferenceNode label, Map labels) {
      return IntArrayUtil.cloneLabel(label, labels);
   }

   public static ReferenceNode[] mapLabels(List labels, Map map) {
      return IntArrayUtil.mapReferences(labels, map);
   }
}
