package miteren;

/**
 * The return opcodes 172 to 177 are contiguous, so a range check matches this array.
 */
public class OpcodeTable
{
    public static NameRemapper factory = new IdentityMapper();

    // ireturn, lreturn, freturn, dreturn, areturn, return
    public static final int[] RETURN_OPCODES = new int[]
    {
        172,
        173,
        174,
        175,
        176,
        177};
}
