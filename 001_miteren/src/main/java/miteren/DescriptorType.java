/*
 * Wraps a JvmType in one of a fixed set of constants, since the constructor is private. Equality
 * and hash follow the wrapped kind and accept the null kind used by EMPTY. toString gives short
 * codes for three constants and Util.describe for the rest, and count gives the kind's width in
 * slots.
 */
package miteren;

public final class DescriptorType implements Countable
{
    public final JvmType kind;

    private DescriptorType(JvmType kind)
    {
        this.kind = kind;
    }

    public static final DescriptorType EMPTY = new DescriptorType(null);
    public static final DescriptorType LONG = new DescriptorType(JvmType.LONG);
    /**
     * REFERENCE is the same instance as OBJECT, so identity checks against either one match both.
     */
    public static final DescriptorType OBJECT = new DescriptorType(Util.typeForName("java/lang/Object")), REFERENCE = OBJECT;
    public static final DescriptorType INT = new DescriptorType(JvmType.INT);
    public static final DescriptorType DOUBLE = new DescriptorType(JvmType.DOUBLE);
    public static final DescriptorType NULL = new DescriptorType(JvmType.VOID);
    public static final DescriptorType FLOAT = new DescriptorType(JvmType.FLOAT);

    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }

        if (other instanceof DescriptorType)
        {
            if (this.kind == null)
            {
                return ((DescriptorType) other).kind == null;
            }

            return this.kind.equals(((DescriptorType) other).kind);
        }

        return false;
    }

    @Override
    public final int hashCode()
    {
        if (this.kind == null)
        {
            return 0;
        }

        return this.kind.hashCode();
    }

    @Override
    public final String toString()
    {
        if (this == EMPTY)
        {
            return ".";
        }

        if (this == NULL)
        {
            return "A";
        }

        if (this == OBJECT)
        {
            return "R";
        }

        return Util.describe(this.kind);
    }

    @Override
    public final int count()
    {
        // In the JVM, long and double take two local or stack slots, so LONG and DOUBLE give 2;
        // every other kind gives 1, including EMPTY's null kind.
        if (kind == JvmType.LONG || kind == JvmType.DOUBLE)
        {
            return 2;
        }

        return 1;
    }
}
