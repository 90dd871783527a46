/*
 * Runs a game entry point on the MainThread that ClientBridge starts, while a separate thread runs
 * GLCommandThread and executes the queued calls. Afterwards the test thread checks what the game
 * saw. Results cross threads through the volatile fields seen and failure. The second test needs
 * no context: bad buffer calls must set the RenderState's first error and append nothing to its
 * command buffer. useNatives, which other tests also call, skips when natives or a display are
 * missing. Otherwise it unpacks the natives once and records their directory in a system property.
 */
package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Assume;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.PixelFormat;

/**
 * The game's LWJGL calls through the shims: checked and queued on the calling thread, run on the
 * GL thread. The run against a context needs x86 Linux (LWJGL 2.9.3's natives) and an X display
 * (xvfb-run); without them it is skipped, saying why.
 */
public class ThreadedGlTest {
   /**
    * Written by game() on the main thread and read by the test after the join. volatile makes
    * those writes visible across threads.
    */
   static volatile Object[] seen;
   static volatile Throwable failure;

   /** The game's main, run on the MainThread that ClientBridge.invokeMain starts. */
   public static void game(String[] args) {
      try {
         DisplayCalls.setDisplayMode(new DisplayMode(64, 48));
         DisplayCalls.createDisplay(new PixelFormat());
         DisplayCalls.setTitle("threaded");
         Throwable again = null;
         try {
            // LWJGL refuses a second display on the GL thread; the waiting caller gets the failure.
            DisplayCalls.createDisplay(new PixelFormat());
         }
         catch (RuntimeException e) {
            // Two getCause steps unwrap the caller's exception down to the GL thread's own
            // failure, which the test expects to be an IllegalStateException.
            again = e.getCause().getCause();
         }
         RenderState state = ClientBridge.currentState();
         int vertices = GlBufferCalls.genBuffers();
         int indices = GlBufferCalls.genBuffers();
         // Both buffers are bound to the same target in turn, and the later bind must win.
         GlBufferCalls.bindBuffer(GL15.GL_ARRAY_BUFFER, indices);
         GlBufferCalls.bindBuffer(GL15.GL_ARRAY_BUFFER, vertices);
         // Larger than a command buffer, so it goes through a buffer of its own.
         GlBufferCalls.bufferDataFromBuffer(GL15.GL_ARRAY_BUFFER, BufferUtils.createByteBuffer(3 << 20), GL15.GL_STATIC_DRAW);
         GlBufferCalls.bindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, indices);
         ByteBuffer triangle = BufferUtils.createByteBuffer(6);
         // Three unsigned shorts, 0, 1 and 2, fill six bytes, and flip makes them readable from
         // position 0.
         triangle.putShort((short)0).putShort((short)1).putShort((short)2).flip();
         GlBufferCalls.bufferDataFromBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, triangle, GL15.GL_STATIC_DRAW);
         DrawRangeElements.glDrawRangeElements(GL11.GL_TRIANGLES, 0, 2, 3, GL11.GL_UNSIGNED_SHORT, 0L);
         // Read from the game thread's RenderState through the cursor accessors, not from the
         // context.
         Object arrayBinding = Accessor.INT.getFromCursor(state, GL15.GL_ARRAY_BUFFER_BINDING, null);
         Object elementBinding = Accessor.INT.getFromCursor(state, GL15.GL_ELEMENT_ARRAY_BUFFER_BINDING, null);
         IntBuffer viewport = BufferUtils.createIntBuffer(16);
         Accessor.INT_BUFFER.getFromCursor(state, GL11.GL_VIEWPORT, viewport);
         MouseInput.setCursorPosition(10, 20);
         // The cursor move shows only after display updates. The loop polls for up to 10 seconds
         // until X reads 10.
         long until = System.currentTimeMillis() + 10000L;
         do {
            DisplayCalls.updateDisplay();
         } while (MouseInput.getMouseX() != 10 && System.currentTimeMillis() < until);
         // The test reads these by position, 0 to 12, so the order must match its asserts.
         seen = new Object[] {vertices, indices, arrayBinding, elementBinding, viewport.get(2), viewport.get(3), DisplayCalls.isCreated(), DisplayCalls.getWidth(), DisplayCalls.getDisplayParam(), MouseInput.isCreated(), MouseInput.getMouseX(), MouseInput.getY(), again};
         DisplayCalls.destroyDisplay();
      }
      catch (Throwable t) {
         failure = t;
      }
   }

   @Test
   public void gameThreadCallsRunInOrderOnTheGlThread() throws Exception {
      useNatives();
      // A daemon thread, so a stuck GL thread cannot keep the JVM alive.
      Thread gl = new Thread(GLCommandThread::run);
      gl.setDaemon(true);
      gl.start();
      // Starts game on MainThread through a method handle, and join waits at most 60 seconds for
      // it.
      ClientBridge.invokeMain(MethodHandles.lookup().findStatic(ThreadedGlTest.class, "game", MethodType.methodType(void.class, String[].class)), new String[0]);
      MainThread.current.join(60000L);
      if (failure != null) {
         throw new AssertionError(failure);
      }
      Object[] s = seen;
      int vertices = (Integer)s[0];
      int indices = (Integer)s[1];
      assertTrue(vertices != 0 && indices != 0 && vertices != indices);
      // The last bind of each target is what the context holds.
      assertEquals(vertices, s[2]);
      assertEquals(indices, s[3]);
      assertEquals(64, s[4]);
      assertEquals(48, s[5]);
      assertEquals(true, s[6]);
      assertEquals(64, s[7]);
      assertEquals(48, s[8]);
      assertEquals(true, s[9]);
      assertEquals(10, s[10]);
      assertEquals(20, s[11]);
      assertTrue(String.valueOf(s[12]), s[12] instanceof IllegalStateException);
      // The thread name is expected to be set by GLCommandThread.run.
      assertEquals("GL thread", gl.getName());
   }

   @Test
   public void badCallsRecordTheFirstGlErrorAndQueueNothing() {
      RenderState state = ClientBridge.currentState();
      // No bad call below may move the command buffer past this offset.
      long queued = state.commands.currentOffset;
      ByteBuffer data = ByteBuffer.allocateDirect(4);
      // Nothing bound to the target.
      GlBufferCalls.bufferSubData(GL15.GL_ARRAY_BUFFER, 0L, data);
      assertEquals(GL11.GL_INVALID_OPERATION, state.error);
      // Cleared by hand, because only the first error is kept.
      state.error = 0;
      // A bad usage is reported before the unbound target, and the first error is kept.
      GlBufferCalls.bufferData(GL15.GL_ARRAY_BUFFER, 4L, GL11.GL_FLOAT);
      GlBufferCalls.bufferSubData(GL15.GL_ARRAY_BUFFER, -1L, data);
      assertEquals(GL11.GL_INVALID_ENUM, state.error);
      state.error = 0;
      // With beginMode set and buffer 7 never generated, the bind and draw are expected to be
      // rejected. The binding stays 0 and the error is invalid operation.
      state.beginMode = GL11.GL_TRIANGLES;
      GlBufferCalls.bindBuffer(GL15.GL_ARRAY_BUFFER, 7);
      DrawRangeElements.glDrawRangeElements(GL11.GL_TRIANGLES, 0, 2, 3, GL11.GL_UNSIGNED_SHORT, 0L);
      assertEquals(GL11.GL_INVALID_OPERATION, state.error);
      assertEquals(0, state.arrayBufferBinding);
      assertEquals(queued, state.commands.currentOffset);
   }

   /** Skips unless LWJGL's x86 Linux natives and an X display are there; points LWJGL at the natives. */
   static void useNatives() throws Exception {
      String arch = System.getProperty("os.arch");
      Assume.assumeTrue("LWJGL 2.9.3 ships its Linux natives for x86 only, not for " + arch,
            System.getProperty("os.name").startsWith("Linux") && (arch.equals("amd64") || arch.equals("x86_64") || arch.equals("x86") || arch.equals("i386")));
      Assume.assumeTrue("no X display (DISPLAY unset): run the tests under xvfb-run", System.getenv("DISPLAY") != null);
      Assume.assumeTrue("LWJGL reads the display modes with xrandr (Debian package x11-xserver-utils)", new File("/usr/bin/xrandr").exists());
      Assume.assumeTrue("LWJGL's natives link libjawt.so, which a headless JRE lacks (Debian package openjdk-17-jre)", new File(System.getProperty("java.home"), "lib/libjawt.so").exists());
      // A set path means the natives were already provided, by an earlier call or by the run.
      if (System.getProperty("org.lwjgl.librarypath") != null) {
         return;
      }
      // Natives are copied from the classpath into a temp directory deleted at exit, since LWJGL
      // loads them from a file path.
      File dir = Files.createTempDirectory("lwjgl").toFile();
      dir.deleteOnExit();
      for (String name : new String[] {"liblwjgl64.so", "liblwjgl.so", "libopenal64.so", "libopenal.so"}) {
         URL url = ThreadedGlTest.class.getClassLoader().getResource(name);
         Assume.assumeTrue("lwjgl-platform's natives-linux jar is not on the test classpath", url != null);
         File file = new File(dir, name);
         try (InputStream in = url.openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
         }
         file.deleteOnExit();
      }
      System.setProperty("org.lwjgl.librarypath", dir.getPath());
   }
}
