package miteren;

import java.util.List;

/**
 * A TypeInterpreter that also checks each operand against the kind of value the instruction
 * expects, and throws TagException on a mismatch. Values match only when equal.
 */
public class Interpreter2 extends TypeInterpreter {
   private static boolean isReference(Countable value) {
      JvmType kind = ((DescriptorType) value).kind;
      return kind != null && (kind.getSort() == JvmType.OBJECT || kind.getSort() == JvmType.ARRAY);
   }

   private static void expect(FlowBlock insn, String what, Countable expected, Countable value) throws TagException {
      if (!value.equals(expected)) {
         throw new TagException(insn, what, expected, value);
      }
   }

   private static void expectReference(FlowBlock insn, Countable value, String what) throws TagException {
      if (!isReference(value)) {
         throw new TagException(insn, null, what, value);
      }
   }

   private static Countable array(String desc) {
      return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor(desc));
   }

   @Override
   public Countable copyOperation(FlowBlock insn, Countable value) throws TagException {
      Countable expected;
      switch (IntArrayUtil.getOpcode(insn)) {
         case 21:
         case 54:
            expected = DescriptorType.INT;
            break;
         case 23:
         case 56:
            expected = DescriptorType.FLOAT;
            break;
         case 22:
         case 55:
            expected = DescriptorType.LONG;
            break;
         case 24:
         case 57:
            expected = DescriptorType.DOUBLE;
            break;
         case 25:
            expectReference(insn, value, "an object reference");
            return value;
         case 58:
            if (!isReference(value) && !DescriptorType.NULL.equals(value)) {
               throw new TagException(insn, null, "an object or return address", value);
            }
            return value;
         default:
            return value;
      }
      expect(insn, null, expected, value);
      return value;
   }

   @Override
   public Countable unaryOperation(FlowBlock insn, Countable value) throws TagException {
      int op = IntArrayUtil.getOpcode(insn);
      Countable expected;
      if (op == 116 || op == 132 || op >= 134 && op <= 135 || op == 133 || op >= 145 && op <= 147 || op >= 153 && op <= 158
            || op == 170 || op == 171 || op == 172 || op == 188 || op == 189) {
         expected = DescriptorType.INT;
      } else if (op == 118 || op >= 139 && op <= 141 || op == 174) {
         expected = DescriptorType.FLOAT;
      } else if (op == 117 || op >= 136 && op <= 138 || op == 173) {
         expected = DescriptorType.LONG;
      } else if (op == 119 || op >= 142 && op <= 144 || op == 175) {
         expected = DescriptorType.DOUBLE;
      } else if (op == 180) {
         expected = IntArrayUtil.newValueOf(IntArrayUtil.objectType(((MemberReference) insn).owner));
      } else if (op == 192 || op == 176 || op == 191 || op == 193 || op == 194 || op == 195 || op == 198 || op == 199) {
         expectReference(insn, value, "an object reference");
         return super.unaryOperation(insn, value);
      } else if (op == 190) {
         expectReference(insn, value, "an array reference");
         return super.unaryOperation(insn, value);
      } else if (op == 179) {
         expected = IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor(((MemberReference) insn).desc));
      } else {
         throw new Error("Internal error.");
      }
      expect(insn, null, expected, value);
      return super.unaryOperation(insn, value);
   }

   @Override
   public Countable binaryOperation(FlowBlock insn, Countable value1, Countable value2) throws TagException {
      int op = IntArrayUtil.getOpcode(insn);
      Countable expected1;
      Countable expected2;
      switch (op) {
         case 46:
            expected1 = array("[I");
            expected2 = DescriptorType.INT;
            break;
         case 51:
            expected1 = value1.equals(array("[Z")) ? array("[Z") : array("[B");
            expected2 = DescriptorType.INT;
            break;
         case 52:
            expected1 = array("[C");
            expected2 = DescriptorType.INT;
            break;
         case 53:
            expected1 = array("[S");
            expected2 = DescriptorType.INT;
            break;
         case 47:
            expected1 = array("[J");
            expected2 = DescriptorType.INT;
            break;
         case 48:
            expected1 = array("[F");
            expected2 = DescriptorType.INT;
            break;
         case 49:
            expected1 = array("[D");
            expected2 = DescriptorType.INT;
            break;
         case 50:
            expected1 = array("[Ljava/lang/Object;");
            expected2 = DescriptorType.INT;
            break;
         case 121:
         case 123:
         case 125:
            expected1 = DescriptorType.LONG;
            expected2 = DescriptorType.INT;
            break;
         case 165:
         case 166:
            expected1 = DescriptorType.REFERENCE;
            expected2 = DescriptorType.REFERENCE;
            break;
         case 181: {
            MemberReference f = (MemberReference) insn;
            expected1 = IntArrayUtil.newValueOf(IntArrayUtil.objectType(f.owner));
            expected2 = IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor(f.desc));
            break;
         }
         default:
            if (op >= 159 && op <= 164 || op >= 96 && op <= 131 && op % 4 == 0 || op == 126 || op == 128 || op == 130
                  || op == 120 || op == 122 || op == 124) {
               expected1 = expected2 = DescriptorType.INT;
            } else if (op >= 96 && op <= 115 && op % 4 == 2 || op == 149 || op == 150) {
               expected1 = expected2 = DescriptorType.FLOAT;
            } else if (op >= 96 && op <= 115 && op % 4 == 1 || op == 127 || op == 129 || op == 131 || op == 148) {
               expected1 = expected2 = DescriptorType.LONG;
            } else if (op >= 96 && op <= 115 && op % 4 == 3 || op == 151 || op == 152) {
               expected1 = expected2 = DescriptorType.DOUBLE;
            } else {
               throw new Error("Internal error.");
            }
      }
      expect(insn, "First argument", expected1, value1);
      expect(insn, "Second argument", expected2, value2);
      return op == 50 ? DescriptorType.REFERENCE : super.binaryOperation(insn, value1, value2);
   }

   @Override
   public Countable ternaryOperation(FlowBlock insn, Countable value1, Countable value2, Countable value3) throws TagException {
      Countable expected1;
      Countable expected3;
      switch (IntArrayUtil.getOpcode(insn)) {
         case 79:
            expected1 = array("[I");
            expected3 = DescriptorType.INT;
            break;
         case 84:
            expected1 = value1.equals(array("[Z")) ? array("[Z") : array("[B");
            expected3 = DescriptorType.INT;
            break;
         case 85:
            expected1 = array("[C");
            expected3 = DescriptorType.INT;
            break;
         case 86:
            expected1 = array("[S");
            expected3 = DescriptorType.INT;
            break;
         case 80:
            expected1 = array("[J");
            expected3 = DescriptorType.LONG;
            break;
         case 81:
            expected1 = array("[F");
            expected3 = DescriptorType.FLOAT;
            break;
         case 82:
            expected1 = array("[D");
            expected3 = DescriptorType.DOUBLE;
            break;
         case 83:
            expected1 = value1;
            expected3 = DescriptorType.REFERENCE;
            break;
         default:
            throw new Error("Internal error.");
      }
      expect(insn, "First argument", expected1, value1);
      expect(insn, "Second argument", DescriptorType.INT, value2);
      expect(insn, "Third argument", expected3, value3);
      return null;
   }

   @Override
   public Countable naryOperation(FlowBlock insn, List values) throws TagException {
      int op = IntArrayUtil.getOpcode(insn);
      if (op == 197) {
         for (Object v : values) {
            expect(insn, null, DescriptorType.INT, (Countable) v);
         }
      } else {
         int i = 0;
         if (op != 184 && op != 186) {
            Countable owner = IntArrayUtil.newValueOf(IntArrayUtil.objectType(((ConstantCopy) insn).owner));
            expect(insn, "Method owner", owner, (Countable) values.get(i++));
         }
         String desc = op == 186 ? ((InvokeDynamicInsn) insn).methodDesc : ((ConstantCopy) insn).desc;
         JvmType[] args = JvmType.getArgumentTypes(desc);
         for (int j = 0; i < values.size(); ++j) {
            expect(insn, "Argument " + (j + 1), IntArrayUtil.newValueOf(args[j]), (Countable) values.get(i++));
         }
      }
      return super.naryOperation(insn, values);
   }

   @Override
   public void returnOperation(FlowBlock insn, Countable value, Countable expected) throws TagException {
      expect(insn, "Incompatible return type", expected, value);
   }
}
