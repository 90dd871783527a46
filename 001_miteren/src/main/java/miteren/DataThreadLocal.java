package miteren;

final class DataThreadLocal extends ThreadLocal
{
    public DataThreadLocal()
    {
    }

    /**
     * Each thread gets its own new ScratchBuffers on its first get().
     */
    @Override
    public final Object initialValue()
    {
        return new ScratchBuffers();
    }
}
