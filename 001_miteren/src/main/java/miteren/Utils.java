package miteren;

import java.util.ListIterator;

public class Utils {

   // ---- tree: instruction list (ASM InsnList, AbstractInsnNode) ----

   public static ListIterator instructionIterator(OperandPair list) {
      return IntArrayUtil.listIterator(list);
   }

   public static ListIterator listIteratorAt(OperandPair list, int index) {
      return IntArrayUtil.listIteratorAt(list, index);
   }

   /** Inserts insn just before location. */
   public static void insertInstruction(OperandPair list, FlowBlock location, FlowBlock insn) {
      IntArrayUtil.insertBefore(list, location, insn);
   }

   public static int opcodeOf(FlowBlock insn) {
      return IntArrayUtil.getOpcode(insn);
   }

   public static void setOpcode(FlowBlock insn, int opcode) {
      IntArrayUtil.setOpcode(insn, opcode);
   }
}
