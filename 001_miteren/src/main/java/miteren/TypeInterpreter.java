/*
 * Computes the DescriptorType each instruction yields during analysis. The Countable-typed
 * overrides cast their arguments to DescriptorType and forward to the binary, unary, ternary,
 * nary, copy and return helpers. Results depend on the opcode from IntArrayUtil.getOpcode and, for
 * some opcodes, on data read from the instruction itself, not on the input values. An opcode
 * missing from a helper's switch throws Error, and some opcodes map to null. The public non-final
 * helpers can be overridden by subclasses.
 */
package miteren;

import java.util.List;

public class TypeInterpreter
        extends Interpreter
        implements org.objectweb.asm.Opcodes {

    /**
     * value1 and value2 are ignored; the opcode alone picks INT, LONG, FLOAT, DOUBLE, REFERENCE or
     * null, so 96 gives INT and 97 gives LONG.
     */
    public DescriptorType binaryResult(final FlowBlock binaryInsn, final DescriptorType value1, final DescriptorType value2)
            throws TagException {
        switch (IntArrayUtil.getOpcode(binaryInsn)) {
            case 46:
            case 51:
            case 52:
            case 53:
            case 96:
            case 100:
            case 104:
            case 108:
            case 112:
            case 120:
            case 122:
            case 124:
            case 126:
            case 128:
            case 130:
                return DescriptorType.INT;

            case 47:
            case 97:
            case 101:
            case 105:
            case 109:
            case 113:
            case 121:
            case 123:
            case 125:
            case 127:
            case 129:
            case 131:
                return DescriptorType.LONG;

            case 48:
            case 98:
            case 102:
            case 106:
            case 110:
            case 114:
                return DescriptorType.FLOAT;

            case 49:
            case 99:
            case 103:
            case 107:
            case 111:
            case 115:
                return DescriptorType.DOUBLE;

            case 50:
                return DescriptorType.REFERENCE;

            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
                return DescriptorType.INT;

            // These nine opcodes, 181 among them, return null rather than a type.
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 181:
                return null;
        }
        throw new Error("Internal error.");
    }

    /**
     * As in binaryResult, the input value is ignored; most cases map to a fixed type, while a few
     * build the type from the instruction's own descriptor or operand.
     */
    public DescriptorType unaryResult(final FlowBlock unaryInsn, final DescriptorType value)
            throws TagException {
        switch (IntArrayUtil.getOpcode(unaryInsn)) {
            case 116:
            case 132:
            case 136:
            case 139:
            case 142:
            case 145:
            case 146:
            case 147:
                return DescriptorType.INT;

            case 117:
            case 133:
            case 140:
            case 143:
                return DescriptorType.LONG;

            case 118:
            case 134:
            case 137:
            case 144:
                return DescriptorType.FLOAT;

            case 119:
            case 135:
            case 138:
            case 141:
                return DescriptorType.DOUBLE;

            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
            case 175:
            case 176:
            case 179:
                return null;

            case 180:
                // The instruction must be a MemberReference for the cast to work; its desc is
                // turned into the value type by typeForDescriptor.
                return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor(((MemberReference) unaryInsn).desc));

            case 188:
                // The operand picks an array descriptor, from 4 for "[Z" up to 11 for "[J"; any
                // other operand throws TagException naming the instruction, not the Error used for
                // unknown opcodes.
                final IntOperandInsn intInsn = (IntOperandInsn) unaryInsn;
                switch (intInsn.operand) {
                    case 4:
                        return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor("[Z"));

                    case 5:
                        return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor("[C"));

                    case 6:
                        return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor("[F"));

                    case 7:
                        return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor("[D"));

                    case 8:
                        return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor("[B"));

                    case 9:
                        return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor("[S"));

                    case 10:
                        return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor("[I"));

                    case 11:
                        return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor("[J"));
                }
                throw new TagException(unaryInsn, "Invalid array type");

            case 189: {
                // The instruction must be an NbtStringTag; putting "[" before objectType of its
                // value gives an array whose element is that type.
                final String desc = ((NbtStringTag) unaryInsn).value;
                return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor(
                        new StringBuilder("[").append(IntArrayUtil.objectType(desc)).toString()));
            }

            case 190:
                return DescriptorType.INT;

            case 191:
                return null;

            case 192:
                // This uses the same NbtStringTag value as 189, without the array prefix.
                return IntArrayUtil.newValueOf(IntArrayUtil.objectType(((NbtStringTag) unaryInsn).value));

            case 193:
                return DescriptorType.INT;

            case 194:
            case 195:
            case 198:
            case 199:
                return null;
        }
        throw new Error("Internal error.");
    }

    /**
     * Does nothing, so returnOperation, which routes here, checks nothing unless a subclass
     * overrides this method.
     */
    public void visitBinaryInsn(
            final FlowBlock binaryInsn,
            final DescriptorType value1,
            final DescriptorType value2)
            throws TagException {

    }

    public DescriptorType passThrough(
            final FlowBlock copyInsn,
            final DescriptorType value)
            throws TagException {
        // A copy yields the very same input value object.
        return value;
    }

    public DescriptorType ternaryResult(
            final FlowBlock insn,
            final DescriptorType value1,
            final DescriptorType value2,
            final DescriptorType value3)
            throws TagException {
        // Returns null whatever the instruction or values.
        return null;
    }

    public DescriptorType naryResult(
            final FlowBlock insn,
            final List values)
            throws TagException {
        // Opcode 197 takes its descriptor from NamedIntConstant.name; 186 uses the return type of
        // the InvokeDynamicInsn's methodDesc. Every other opcode is cast to ConstantCopy and uses
        // its desc's return type, and values is never read.
        final int opcode;
        if ((opcode = IntArrayUtil.getOpcode(insn)) == 197) {
            return IntArrayUtil.newValueOf(IntArrayUtil.typeForDescriptor(((NamedIntConstant) insn).name));
        }
        if (opcode == 186) {
            return IntArrayUtil.newValueOf(IntArrayUtil.returnType(((InvokeDynamicInsn) insn).methodDesc));
        }
        return IntArrayUtil.newValueOf(IntArrayUtil.returnType(((ConstantCopy) insn).desc));
    }

    @Override
    public final Countable newOperation(final FlowBlock insn) {
        return IntArrayUtil.newOperationValue(insn);
    }

    @Override
    public final Countable merge(
            final Countable v,
            final Countable w) {
        // Both values must be DescriptorType instances for the casts to succeed; mergeValues
        // decides the joined type.
        return IntArrayUtil.mergeValues((DescriptorType) v, (DescriptorType) w);
    }

    @Override
    public void returnOperation(
            final FlowBlock insn,
            final Countable value,
            final Countable expected)
            throws TagException {
        // The returned value and the expected type arrive as visitBinaryInsn's two values, so one
        // override handles both kinds of check.
        visitBinaryInsn(insn, (DescriptorType) value, (DescriptorType) expected);
    }

    @Override
    public Countable binaryOperation(
            final FlowBlock insn,
            final Countable value1,
            final Countable value2)
            throws TagException {
        return binaryResult(insn, (DescriptorType) value1, (DescriptorType) value2);
    }

    @Override
    public Countable ternaryOperation(
            final FlowBlock insn,
            final Countable value1,
            final Countable value2,
            final Countable value3)
            throws TagException {
        return ternaryResult(insn, (DescriptorType) value1, (DescriptorType) value2, (DescriptorType) value3);
    }

    @Override
    public final Countable newValue(final JvmType type) {
        // Builds the value through IntArrayUtil.newValueOf, the same factory the helpers use for
        // descriptor-based results.
        return IntArrayUtil.newValueOf(type);
    }

    @Override
    public Countable copyOperation(
            final FlowBlock insn,
            final Countable value)
            throws TagException {
        return passThrough(insn, (DescriptorType) value);
    }

    @Override
    public Countable unaryOperation(
            final FlowBlock insn,
            final Countable value)
            throws TagException {
        return unaryResult(insn, (DescriptorType) value);
    }

    @Override
    public Countable naryOperation(
            final FlowBlock insn,
            final List values)
            throws TagException {
        return naryResult(insn, values);
    }
}
