/*
 * Runnable that runs the version check for its Manager, then logs the result.
 */
package miteren;

final class CleanupTask implements Runnable {
    private Manager worker;

    @Override
    public final void run() {
        LightingHelper.runVersionCheck(worker);
        LightingHelper.logVersionResult(worker);
    }

    public CleanupTask(Manager worker) {
        this.worker = worker;
    }
}
