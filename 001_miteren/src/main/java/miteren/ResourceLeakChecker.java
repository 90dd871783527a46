/*
 * Runs a daemon thread, started by its own constructor, that blocks on Util.leakRefQueue and logs
 * a warning naming the class and description of each reference it takes off the queue. It exits
 * when interrupted, or after logging any other Throwable, and in both cases checking stops.
 */
package miteren;

final class ResourceLeakChecker extends Thread
{
    public ResourceLeakChecker()
    {
        super("res leak checking thread");

        // As a daemon, the thread lets the JVM exit while it is still waiting.
        this.setDaemon(true);
        this.start();
    }

    @Override
    public final void run()
    {
        while (true)
        {
            try
            {
                ObjectPhantomRef r = (ObjectPhantomRef) Util.leakRefQueue().remove();

                Util.logWarn(Util.logger(), "Instance of %s leaked (%s).", Util.refClass(r).getName(), Util.refDescription(r));
            }
            catch (InterruptedException e)
            {
                return;
            }
            catch (Throwable t)
            {
                Util.logError(Util.logger(), "Error processing ref queue.", t);
                return;
            }
        }
    }
}
