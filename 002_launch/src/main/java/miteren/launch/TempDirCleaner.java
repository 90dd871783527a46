/*
 * Deletes Launcher.tempDir at JVM exit when its name starts with fcnxtmp.
 */
package miteren.launch;

/**
 * shutdown hook
 */
final class TempDirCleaner implements Runnable {

	public void run() {
		if (Launcher.tempDir.getFileName().toString().startsWith("fcnxtmp"))
			Launcher.deleteTempDir(Launcher.tempDir);
	}

}
