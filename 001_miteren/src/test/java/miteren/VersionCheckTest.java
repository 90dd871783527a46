/*
 * Runs CleanupTask against a version URL read from a system property and checks what it leaves on
 * Manager: the served version in latest with no failure, or an IOException in failure with latest
 * still null when nothing listens on the port. Each test sets the property before it builds
 * Manager and runs the task, and clearSetting removes the property after every test so one test's
 * URL never reaches the next.
 */
package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

import standin.VersionServer;

/** The version check against the stand-in server the setting points it at. */
public class VersionCheckTest {
   @After
   public void clearSetting() {
      System.clearProperty(Manager.URL_PROPERTY);
   }

   @Test
   public void checkReadsTheLatestVersionFromTheServer() throws Exception {
      System.setProperty(Manager.URL_PROPERTY, VersionServer.start("2.1"));
      Manager manager = new Manager();
      new CleanupTask(manager).run();
      assertEquals("2.1", manager.latest);
      assertNull(manager.failure);
   }

   @Test
   public void unreachableServerIsAFailureNotAVersion() throws Exception {
      int port;
      // Binding port 0 lets the system choose a free port, and closing the socket at the end of
      // the try leaves that port with no listener, so the connection is refused.
      try (ServerSocket socket = new ServerSocket(0)) {
         port = socket.getLocalPort();
      }
      System.setProperty(Manager.URL_PROPERTY, "http://127.0.0.1:" + port + "/version");
      Manager manager = new Manager();
      new CleanupTask(manager).run();
      assertNull(manager.latest);
      assertTrue(manager.failure instanceof java.io.IOException);
   }
}
