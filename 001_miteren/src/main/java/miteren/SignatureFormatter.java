package miteren;

/**
 * A {@link TypeSignatureVisitor} that renders type signatures as Java-style type names.
 */
public final class SignatureFormatter extends TypeSignatureVisitor {
    /**
     * Buffer used to construct the signature.
     */
    public final StringBuilder out;

    /**
     * Set to 1 once an array type has been visited.
     */
    public int flags;

    /**
     * Stack used to keep track of class types that have arguments. Each element of this stack is a boolean encoded in
     * one bit. The top of the stack is the lowest order bit. Pushing false = *2, pushing true = *2+1, popping = /2.
     */
    private int nesting;

    private boolean pending = false;

    /**
     * The separator to be used before the next class type name.
     */
    private String separator = "";

    public SignatureFormatter() {
        out = new StringBuilder();
    }

    @Override
    public final void visitWildcard() {
        // An even value means the current class type has no open argument list yet. The first
        // argument writes '<' and sets the low bit, and later arguments write ", ".
        if (nesting % 2 == 0) {
            ++nesting;
            out.append('<');
        } else {
            out.append(", ");
        }
        out.append('?');
    }

    @Override
    public final void visitEnd() {
        // Closes the argument list only if one was opened, then pops this class type's bit.
        if (nesting % 2 != 0) {
            out.append('>');
        }
        this.nesting /= 2;
        IntArrayUtil.endType(this);
    }

    /**
     * Appends the Java name of a primitive type.
     *
     * @param descriptor the descriptor character of the primitive type
     */
    @Override
    public final void visitBaseType(final char descriptor) {
        switch (descriptor) {
            case 'B': {
                out.append("byte");
                break;
            }
            case 'C': {
                out.append("char");
                break;
            }
            case 'F': {
                out.append("float");
                break;
            }
            case 'I': {
                out.append("int");
                break;
            }
            case 'J': {
                out.append("long");
                break;
            }
            case 'S': {
                out.append("short");
                break;
            }
            case 'V': {
                out.append("void");
                break;
            }
            case 'Z': {
                out.append("boolean");
                break;
            }
            // Any character not listed above, including 'D', prints as double.
            default: {
                out.append("double");
                break;
            }
        }
        IntArrayUtil.endType(this);
    }

    @Override
    public final TypeSignatureVisitor visitArrayType() {
        IntArrayUtil.startType(this);
        // Records that an array was seen; nothing in this class clears the bit.
        flags |= 1;
        return this;
    }

    @Override
    public final void visitClassType(final String name) {
        if ("java/lang/Object".equals(name)) {
            // java.lang.Object is only written inside type arguments
            final boolean needObjectClass = nesting % 2 != 0;
            if (needObjectClass) {
                out.append(separator).append(name.replace('/', '.'));
            }
        } else {
            out.append(separator).append(name.replace('/', '.'));
        }
        separator = "";
        // Pushes false for this class type; it becomes true when its first argument opens '<'. For
        // example, nesting 1 becomes 2.
        nesting <<= 1;
    }

    /**
     * Visits an inner class.
     *
     * @param name the local name of the inner class in its enclosing class.
     */
    @Override
    public final void visitInnerType(final String name) {
        // An inner type replaces its outer one. The outer type's arguments are closed and its bit
        // popped before a fresh bit is pushed.
        if (nesting % 2 != 0) {
            out.append('>');
        }
        nesting /= 2;
        out.append('.');
        out.append(separator).append(name.replace('/', '.'));
        separator = "";
        nesting <<= 1;
    }

    @Override
    public final void visitTypeVariable(final String name) {
        out.append(name);
        IntArrayUtil.endType(this);
    }

    @Override
    public final TypeSignatureVisitor visitTypeArgument(final char wildcard) {
        if (this.nesting % 2 == 0) {
            this.nesting++;
            out.append('<');
        } else {
            out.append(", ");
        }
        // Any other wildcard character adds no prefix, giving an exact type argument.
        if (wildcard == '+') {
            out.append("? extends ");
        } else if (wildcard == '-') {
            out.append("? super ");
        }
        IntArrayUtil.startType(this);
        return this;
    }

}
