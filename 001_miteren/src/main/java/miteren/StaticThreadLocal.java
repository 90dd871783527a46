/*
 * Gives each thread its own value from Util.createThreadLocalValue on its first get.
 */
package miteren;

final class StaticThreadLocal extends ThreadLocal
{
    public StaticThreadLocal()
    {
    }

    @Override
    public final Object initialValue()
    {
        return Util.createThreadLocalValue();
    }
}
