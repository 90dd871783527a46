/*
 * Moves LWJGL calls from game threads onto one GL thread and sends back what they return. A writer
 * opens a section with beginCommand, puts the payload in and ends it with endSection, or with
 * submit when it needs the result, which it then waits for with await. A section that does not fit
 * makes nextBuffer close the buffer with NEXT_BUFFER and queue a new one on pending.
 * processPending walks the sections published since its last call, runs each through execute and
 * completes the future whose ticket is in the section, returning full-sized buffers to the free
 * pool. The rest keeps per-thread render state (texture units, errors, the bound GlContext) and
 * the shared table of display contexts.
 */
package miteren;

import java.lang.invoke.MethodHandle;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.PixelFormat;

/**
 * The shims' side of threaded GL. A call is encoded as a section of the calling thread's
 * CommandBuffer: int length (header included), int CommandId ordinal, payload. submit sets
 * SUBMITTED in the ordinal word and appends the ticket of a future, which the GL thread completes
 * with the call's result once it has run the section (processPending).
 */
public class ClientBridge {
   /**
    * High bit of the ordinal word; processPending masks it off to find the CommandId and tests it
    * to know whether a ticket closes the section.
    */
   static final int SUBMITTED = 0x80000000;
   /**
    * 1 MiB (1048576 bytes); only buffers of exactly this capacity are pooled and reused.
    */
   static final int BUFFER_SIZE = 1 << 20;
   /**
    * Render states of the threads other than MainThread.
    */
   private static final ThreadLocalContext states = new ThreadLocalContext();
   /** Display contexts by keyOf(the thread that created them). */
   static final Map contexts = new ConcurrentHashMap();
   /** The context of the created Display (LWJGL has one), whose frame state the GL thread renews. */
   static volatile GlContext display;
   /**
    * Kept only for channel; every other member is static.
    */
   private static final ClientBridge INSTANCE = new ClientBridge();

   /** Buffer of the calls that go to the input devices (MouseInput). */
   public final CommandBuffer channel = new CommandBuffer();

   public static ClientBridge getInstance() {
      return INSTANCE;
   }

   // ---- threads and render states

   /** Starts the game's main on its own thread; the calling thread goes on to run the GL thread. */
   public static void invokeMain(MethodHandle main, String[] args) {
      // current is set before start, so code on the new thread already finds itself through
      // mainThread.
      MainThread t = new MainThread(main, args);
      MainThread.current = t;
      t.start();
   }

   public static RenderState currentState() {
      Thread t = Thread.currentThread();
      // MainThread keeps its state in a field; any other thread gets its own from the
      // ThreadLocalContext.
      return t instanceof MainThread ? ((MainThread)t).glState : (RenderState)states.get();
   }

   public static CommandBuffer createBuffer() {
      return new CommandBuffer();
   }

   public static MainThread mainThread() {
      return MainThread.current;
   }

   public static Object keyOf(Thread t) {
      // Keyed by the thread's id, a boxed Long, not by the Thread object itself.
      return Long.valueOf(t.getId());
   }

   public static GlContext lookupContext(Object key) {
      return (GlContext)contexts.get(key);
   }

   public static void bind(RenderState state, GlContext context) {
      state.context = context;
   }

   public static GlContext getDisplay(RenderState state) {
      return state.context;
   }

   public static GlInfo contextOf(RenderState state) {
      return state.context.info;
   }

   /** Records the created display on the state and the calling thread, then reads its frame state. */
   public static void setGlInfo(RenderState state, GlInfo info) {
      // The order matters: the context is bound and published as display before the command is
      // sent, because the GL thread reads display when it runs DISPLAY_UPDATE_FRAMESTATE.
      GlContext context = new GlContext(info);
      state.context = context;
      contexts.put(keyOf(Thread.currentThread()), context);
      display = context;
      // The size 4 holds no payload; it is the room for the ticket that submit appends.
      beginCommand(state.commands, CommandId.DISPLAY_UPDATE_FRAMESTATE, 4);
      // Blocks until the GL thread has replaced display's frame state.
      await(submit(state.commands));
   }

   public static void prepareDestroy(RenderState state) {
      GlContext context = state.context;
      state.context = null;
      if (context != null) {
         // values().remove takes out one mapping to this context from the shared table.
         contexts.values().remove(context);
         if (display == context) {
            display = null;
         }
      }
   }

   /** Keeps the first error until it is read, as GL does, and logs each refused call. */
   public static void recordError(RenderState state, int error, String message, Object... args) {
      // An error of 0 means none is pending, so a later error never replaces an unread one.
      if (state.error == 0) {
         state.error = error;
      }
      Util.logWarn(GLCommandThread.LOG, message, args);
   }

   // ---- tracked client state

   public static void setActiveTexture(RenderState state, int texture) {
      state.activeTexture = texture;
   }

   public static void setClientActiveTexture(RenderState state, int texture) {
      state.clientActiveTexture = texture;
   }

   /** The unit's client array state; units up to it are made on first use. */
   public static ClientArrayState arrayState(RenderState state, int texture) {
      // For example, GL_TEXTURE2 gives unit 2; if slot 2 is empty, slots 0 to 2 are filled
      // wherever null.
      int unit = texture - GL13.GL_TEXTURE0;
      if (state.textureUnits[unit] == null) {
         for (int i = 0; i <= unit; ++i) {
            if (state.textureUnits[i] == null) {
               state.textureUnits[i] = new ClientArrayState();
            }
         }
         // Marks highestUnit stale so the next syncState recounts it.
         state.dirtyFlag = 0;
      }
      return state.textureUnits[unit];
   }

   public static RenderState.UnitCache unitState(RenderState.StateCache cache, int unit) {
      RenderState.UnitCache u = cache.units[unit];
      // Creates the unit's cache on first request and stores it in the array.
      return u != null ? u : (cache.units[unit] = new RenderState.UnitCache());
   }

   /** Recounts the texture units in use when the count is stale (dirtyFlag 0) or when forced. */
   public static void syncState(RenderState state, boolean force) {
      if (force || state.dirtyFlag == 0) {
         // Scans down from the last slot to the highest one in use; with no unit in use
         // highestUnit becomes -1.
         int unit = state.textureUnits.length - 1;
         while (unit >= 0 && state.textureUnits[unit] == null) {
            --unit;
         }
         state.highestUnit = unit;
         // 1 marks the count current until arrayState adds a unit.
         state.dirtyFlag = 1;
      }
   }

   public static int highestTextureUnit(RenderState state) {
      return state.highestUnit;
   }

   /** A new matrix stack holds the identity. */
   public static void registerMatrix(Matrix4f3 matrix) {
      // Steps of 5 reach indices 0, 5, 10 and 15 from the offset, the diagonal of a 4 by 4 matrix,
      // and set each to 1.0; no other entry is written.
      for (int i = 0; i < 16; i += 5) {
         matrix.values[matrix.offset + i] = 1.0;
      }
   }

   /** GL's conversion of floating-point state to an integer: the nearest integer, clamped. */
   public static int toInt(double value) {
      // Math.round gives a long, so the clamp happens before the cast: 2.5 gives 3, -2.5 gives -2,
      // 3e10 gives Integer.MAX_VALUE and NaN gives 0.
      return (int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(value)));
   }

   // ---- writing commands (any thread)

   public static ByteBuffer allocateBuffer() {
      // A recycled buffer has been cleared by processPending; a fresh one is direct and in native
      // order, the order processPending reads with.
      ByteBuffer b = (ByteBuffer)CommandBuffer.freeBuffers.poll();
      return b != null ? b : ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());
   }

   /** Opens a section with room for size bytes; end it with CommandBuffer.endSection or submit. */
   public static ByteBuffer beginCommand(CommandBuffer cb, CommandId id, int size) {
      // Size counts the whole payload, including a ticket if the section will be submitted; the 16
      // is 8 bytes of header plus 8 for a closing NEXT_BUFFER. For example, sendInt needs 20 bytes
      // left.
      ByteBuffer b = cb.buffer;
      // Room for the header, the payload and a NEXT_BUFFER section after them.
      if (b.remaining() < size + 16) {
         b = nextBuffer(cb, size + 16);
      }
      // The length word is written as 0 here; the ordinal goes in plain, without SUBMITTED.
      b.putInt(0).putInt(id.ordinal());
      return b;
   }

   /** Closes the current buffer with NEXT_BUFFER and goes on in a new one of at least need bytes. */
   private static ByteBuffer nextBuffer(CommandBuffer cb, int need) {
      ByteBuffer old = cb.buffer;
      // NEXT_BUFFER is 8 bytes with no payload; beginCommand's reserve ensures it always fits.
      old.putInt(8).putInt(CommandId.NEXT_BUFFER.ordinal());
      // Stream offset of the new buffer's first byte: everything in the old buffer, NEXT_BUFFER
      // included.
      long base = cb.baseOffset + old.position();
      // A need above 1 MiB gets its own direct buffer of exactly that size, which processPending
      // drops instead of pooling.
      ByteBuffer next = need <= BUFFER_SIZE ? allocateBuffer() : ByteBuffer.allocateDirect(need).order(ByteOrder.nativeOrder());
      boolean interrupted = false;
      while (true) {
         try {
            // Queued before NEXT_BUFFER is published, so the GL thread finds it there.
            cb.pending.put(next);
            break;
         }
         catch (InterruptedException e) {
            // The put is retried until it succeeds, so the queued buffer is never lost; the
            // interrupt is restored at the end.
            interrupted = true;
         }
      }
      CommandBuffer.continueSection(cb);
      cb.buffer = next;
      cb.baseOffset = base;
      // The open section begins again at position 0 of the new buffer.
      cb.sectionStart = 0;
      if (interrupted) {
         Thread.currentThread().interrupt();
      }
      return next;
   }

   /** Ends the open section as one whose result is awaited, and returns the future of that result. */
   public static CompletableFuture submit(CommandBuffer cb) {
      CompletableFuture result = new CompletableFuture();
      // Tickets come from one shared counter, so each submitted section in any buffer has its own
      // key in registry.
      Integer ticket = Integer.valueOf(CommandBuffer.counter.incrementAndGet());
      // The future is registered before the section is ended, so it is there when the GL thread
      // looks up the ticket.
      CommandBuffer.registry.put(ticket, result);
      ByteBuffer b = cb.buffer;
      // Sets SUBMITTED in place in the ordinal word, 4 bytes after the section start.
      b.putInt(cb.sectionStart + 4, b.getInt(cb.sectionStart + 4) | SUBMITTED);
      // The ticket is the last 4 bytes of the section, where processPending reads it from.
      b.putInt(ticket.intValue());
      CommandBuffer.endSection(cb);
      return result;
   }

   /** Waits for a submitted call; what it threw on the GL thread is thrown here. */
   public static Object await(Future result) {
      try {
         return result.get();
      }
      catch (ExecutionException e) {
         Throwable cause = e.getCause();
         if (cause instanceof RuntimeException) {
            throw (RuntimeException)cause;
         }
         if (cause instanceof Error) {
            throw (Error)cause;
         }
         throw new RuntimeException(cause);
      }
      catch (InterruptedException e) {
         // The interrupt flag is set again before the unchecked throw, so callers further up can
         // still see it.
         Thread.currentThread().interrupt();
         throw new RuntimeException(e);
      }
   }

   public static void send(CommandBuffer cb, CommandId id) {
      beginCommand(cb, id, 0);
      CommandBuffer.endSection(cb);
   }

   public static void sendBoolean(CommandBuffer cb, CommandId id, boolean value) {
      beginCommand(cb, id, 1).put((byte)(value ? 1 : 0));
      CommandBuffer.endSection(cb);
   }

   public static void sendInt(CommandBuffer cb, CommandId id, int value) {
      beginCommand(cb, id, 4).putInt(value);
      CommandBuffer.endSection(cb);
   }

   public static void sendInts(CommandBuffer cb, CommandId id, int... values) {
      ByteBuffer b = beginCommand(cb, id, values.length << 2);
      for (int value : values) {
         b.putInt(value);
      }
      CommandBuffer.endSection(cb);
   }

   // ---- running commands (GL thread)

   /** Runs every section published in cb since the last call; false when there was none. */
   public static boolean processPending(CommandBuffer cb) {
      // The end is read once, so sections published while this loop runs wait for the next call.
      long end = cb.currentOffset;
      if (cb.readOffset >= end) {
         return false;
      }
      ByteBuffer in = cb.reading;
      // The reading view persists in cb.reading between calls, so each call carries on where the
      // last stopped.
      if (in == null) {
         in = cb.reading = head(cb);
      }
      do {
         int start = in.position();
         int length = in.getInt();
         int word = in.getInt();
         // The mask strips SUBMITTED so the ordinal indexes VALUES.
         CommandId id = CommandId.VALUES[word & ~SUBMITTED];
         // The offset is advanced before the call runs, so a failing section is counted as read.
         cb.readOffset += length;
         if (id == CommandId.NEXT_BUFFER) {
            // The finished buffer is the head of pending; a buffer whose capacity is exactly 1 MiB
            // is cleared and pooled, a larger one is dropped.
            ByteBuffer done = (ByteBuffer)cb.pending.poll();
            if (done.capacity() == BUFFER_SIZE) {
               done.clear();
               CommandBuffer.freeBuffers.offer(done);
            }
            in = cb.reading = head(cb);
            // In a do-while, continue goes to the loop condition, so reading goes on in the new
            // head buffer.
            continue;
         }
         Object result = null;
         Throwable failure = null;
         try {
            result = execute(id, in);
         }
         catch (Throwable t) {
            failure = t;
         }
         if ((word & SUBMITTED) != 0) {
            // The ticket is the section's last int; removing it leaves registry with no entry for
            // a finished call.
            CompletableFuture future = (CompletableFuture)CommandBuffer.registry.remove(Integer.valueOf(in.getInt(start + length - 4)));
            if (failure != null) {
               future.completeExceptionally(failure);
            }
            else {
               future.complete(result);
            }
         }
         else if (failure != null) {
            // Nobody waits for this call: the failure ends the GL thread's loop (GLCommandThread.run).
            throw new IllegalStateException("GL command " + id + " failed", failure);
         }
         // Jumps to the section's end whatever execute read, which skips the ticket and any
         // payload read through slices.
         in.position(start + length);
      } while (cb.readOffset < end);
      return true;
   }

   /** A view from the start of the oldest buffer not yet read to its end. */
   private static ByteBuffer head(CommandBuffer cb) {
      // Peeks without removing; the buffer leaves pending only at its NEXT_BUFFER.
      ByteBuffer view = ((ByteBuffer)cb.pending.peek()).duplicate();
      view.clear();
      // duplicate does not carry the byte order over, so native order is set again to match the
      // writers.
      return view.order(ByteOrder.nativeOrder());
   }

   private static ByteBuffer bytes(ByteBuffer in, int count) {
      // A slice of count bytes from the current position; in itself is not moved.
      ByteBuffer data = in.slice();
      data.limit(count);
      return data;
   }

   private static String chars(ByteBuffer in) {
      // An int count, then that many UTF-16 chars.
      char[] c = new char[in.getInt()];
      for (int i = 0; i < c.length; ++i) {
         c[i] = in.getChar();
      }
      return new String(c);
   }

   private static DisplayMode findMode(int width, int height, int bpp, int frequency, boolean fullscreen) throws LWJGLException {
      // Fullscreen takes only an available mode that matches width, height, depth and refresh
      // exactly; otherwise, or with no match, a plain mode of the width and height is used and the
      // depth and refresh are dropped.
      if (fullscreen) {
         for (DisplayMode mode : Display.getAvailableDisplayModes()) {
            if (mode.getWidth() == width && mode.getHeight() == height && mode.getBitsPerPixel() == bpp && mode.getFrequency() == frequency) {
               return mode;
            }
         }
      }
      return new DisplayMode(width, height);
   }

   /** Decodes one section's payload and makes the LWJGL call; returns what a submitter awaits. */
   @RuntimeMarkerAnnotation
   static Object execute(CommandId id, ByteBuffer in) throws LWJGLException {
      switch (id) {
      case DISPLAY_CREATE: {
         // Eight ints, then three flag bytes, read in the order the writer puts them.
         int bpp = in.getInt(), alpha = in.getInt(), depth = in.getInt(), stencil = in.getInt(), samples = in.getInt(), aux = in.getInt(), accum = in.getInt(), accumAlpha = in.getInt();
         boolean stereo = in.get() != 0, floating = in.get() != 0, srgb = in.get() != 0;
         Display.create(new PixelFormat(bpp, alpha, depth, stencil, samples, aux, accum, accumAlpha, stereo, floating).withSRGB(srgb));
         return new GlInfo();
      }
      case DISPLAY_DESTROY:
         Display.destroy();
         return null;
      case DISPLAY_PROCESS_MESSAGES:
         Display.processMessages();
         return null;
      case DISPLAY_SET_DISPLAY_MODE: {
         int width = in.getInt(), height = in.getInt(), bpp = in.getInt(), frequency = in.getInt();
         Display.setDisplayMode(findMode(width, height, bpp, frequency, in.get() != 0));
         return null;
      }
      case DISPLAY_SET_ICON: {
         ByteBuffer[] icons = new ByteBuffer[in.getInt()];
         for (int i = 0; i < icons.length; ++i) {
            // Each icon is a length and that many bytes; the position is moved by hand because
            // bytes does not move it.
            int length = in.getInt();
            icons[i] = bytes(in, length);
            in.position(in.position() + length);
         }
         return Integer.valueOf(Display.setIcon(icons));
      }
      case DISPLAY_SET_RESIZABLE:
         Display.setResizable(in.get() != 0);
         return null;
      case DISPLAY_SET_TITLE:
         Display.setTitle(chars(in));
         return null;
      case DISPLAY_SET_VSYNC_ENABLED:
         Display.setVSyncEnabled(in.get() != 0);
         return null;
      case DISPLAY_SYNC:
         Display.sync(in.getInt());
         return null;
      case DISPLAY_UPDATE:
         Display.update();
         return null;
      case DISPLAY_UPDATE_FRAMESTATE: {
         // Reads the volatile display once; with no display created the command does nothing.
         GlContext context = display;
         if (context != null) {
            context.state = new GlContext.Frame();
         }
         return null;
      }
      case MOUSE_SET_CURSOR_POSITION:
         Mouse.setCursorPosition(in.getInt(), in.getInt());
         return null;
      case MOUSE_SET_GRABBED:
         Mouse.setGrabbed(in.get() != 0);
         return null;
      case GL11_GET_INTEGER:
         return Integer.valueOf(GL11.glGetInteger(in.getInt()));
      case GL11_GET_INTEGER_ARRAY: {
         // LWJGL wants room for 16 values whatever the state holds.
         IntBuffer values = BufferUtils.createIntBuffer(16);
         GL11.glGetInteger(in.getInt(), values);
         // The second int limits the buffer to the count of values the caller expects.
         values.limit(in.getInt());
         return values;
      }
      case GL11_GET_FLOAT_ARRAY: {
         FloatBuffer values = BufferUtils.createFloatBuffer(16);
         GL11.glGetFloat(in.getInt(), values);
         values.limit(in.getInt());
         return values;
      }
      case GL11_GET_DOUBLE_ARRAY: {
         DoubleBuffer values = BufferUtils.createDoubleBuffer(16);
         GL11.glGetDouble(in.getInt(), values);
         values.limit(in.getInt());
         return values;
      }
      case GL12_DRAW_RANGE_ELEMENTS:
         // The last argument is a long offset into the bound element buffer.
         GL12.glDrawRangeElements(in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getLong());
         return null;
      case GL13_ACTIVE_TEXTURE:
         GL13.glActiveTexture(in.getInt());
         return null;
      case GL13_CLIENT_ACTIVE_TEXTURE:
         GL13.glClientActiveTexture(in.getInt());
         return null;
      case GL13_MULTI_TEX_COORD_2F:
         GL13.glMultiTexCoord2f(in.getInt(), in.getFloat(), in.getFloat());
         return null;
      case GL15_BIND_BUFFER:
         GL15.glBindBuffer(in.getInt(), in.getInt());
         return null;
      case GL15_BUFFER_DATA:
         // A long size with no data, so GL allocates the storage without filling it.
         GL15.glBufferData(in.getInt(), in.getLong(), in.getInt());
         return null;
      case GL15_BUFFER_DATA_I: {
         int target = in.getInt(), usage = in.getInt();
         // The length int is read after target and usage, then that many bytes are sliced as the
         // data.
         GL15.glBufferData(target, bytes(in, in.getInt()), usage);
         return null;
      }
      case GL15_BUFFER_SUB_DATA: {
         int target = in.getInt();
         long offset = in.getLong();
         GL15.glBufferSubData(target, offset, bytes(in, in.getInt()));
         return null;
      }
      case GL15_DELETE_BUFFERS:
         GL15.glDeleteBuffers(in.getInt());
         return null;
      case GL15_GEN_BUFFERS:
         return Integer.valueOf(GL15.glGenBuffers());
      case GL15_GEN_BUFFERS_ARRAY: {
         // The int sets how many names are generated; the filled buffer is the result.
         IntBuffer names = BufferUtils.createIntBuffer(in.getInt());
         GL15.glGenBuffers(names);
         return names;
      }
      case GL20_ATTACH_SHADER:
         GL20.glAttachShader(in.getInt(), in.getInt());
         return null;
      case GL20_COMPILE_SHADER:
         GL20.glCompileShader(in.getInt());
         return null;
      case GL20_CREATE_PROGRAM:
         return Integer.valueOf(GL20.glCreateProgram());
      case GL20_CREATE_SHADER:
         return Integer.valueOf(GL20.glCreateShader(in.getInt()));
      case GL20_DELETE_PROGRAM:
         GL20.glDeleteProgram(in.getInt());
         return null;
      case GL20_DELETE_SHADER:
         GL20.glDeleteShader(in.getInt());
         return null;
      case GL20_DETACH_SHADER:
         GL20.glDetachShader(in.getInt(), in.getInt());
         return null;
      case GL20_GET_ATTRIB_LOCATION: {
         int program = in.getInt();
         return Integer.valueOf(GL20.glGetAttribLocation(program, chars(in)));
      }
      case GL20_GET_PROGRAM_I:
         return Integer.valueOf(GL20.glGetProgrami(in.getInt(), in.getInt()));
      case GL20_GET_PROGRAM_INFO_LOG:
         return GL20.glGetProgramInfoLog(in.getInt(), in.getInt());
      case GL20_GET_SHADER_I:
         return Integer.valueOf(GL20.glGetShaderi(in.getInt(), in.getInt()));
      case GL20_GET_SHADER_INFO_LOG:
         return GL20.glGetShaderInfoLog(in.getInt(), in.getInt());
      case GL20_GET_UNIFORM_LOCATION: {
         int program = in.getInt();
         return Integer.valueOf(GL20.glGetUniformLocation(program, chars(in)));
      }
      case GL20_LINK_PROGRAM:
         GL20.glLinkProgram(in.getInt());
         return null;
      case GL20_SHADER_SOURCE: {
         int shader = in.getInt();
         GL20.glShaderSource(shader, bytes(in, in.getInt()));
         return null;
      }
      case GL20_UNIFORM_1_I:
         GL20.glUniform1i(in.getInt(), in.getInt());
         return null;
      case GL20_USE_PROGRAM:
         GL20.glUseProgram(in.getInt());
         return null;
      case GL30_BIND_FRAMEBUFFER:
         GL30.glBindFramebuffer(in.getInt(), in.getInt());
         return null;
      case GL30_BIND_RENDERBUFFER:
         GL30.glBindRenderbuffer(in.getInt(), in.getInt());
         return null;
      case GL30_BIND_VERTEX_ARRAY:
         GL30.glBindVertexArray(in.getInt());
         return null;
      case GL30_CHECK_FRAMEBUFFER_STATUS:
         return Integer.valueOf(GL30.glCheckFramebufferStatus(in.getInt()));
      case GL30_DELETE_FRAMEBUFFERS:
         GL30.glDeleteFramebuffers(in.getInt());
         return null;
      case GL30_DELETE_RENDERBUFFERS:
         GL30.glDeleteRenderbuffers(in.getInt());
         return null;
      case GL30_DELETE_VERTEX_ARRAYS:
         GL30.glDeleteVertexArrays(in.getInt());
         return null;
      case GL30_FRAMEBUFFER_RENDERBUFFER:
         GL30.glFramebufferRenderbuffer(in.getInt(), in.getInt(), in.getInt(), in.getInt());
         return null;
      case GL30_FRAMEBUFFER_TEXTURE_2D:
         GL30.glFramebufferTexture2D(in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt());
         return null;
      case GL30_GEN_FRAMEBUFFERS:
         return Integer.valueOf(GL30.glGenFramebuffers());
      case GL30_GEN_RENDERBUFFERS:
         return Integer.valueOf(GL30.glGenRenderbuffers());
      case GL30_GEN_VERTEX_ARRAYS: {
         IntBuffer names = BufferUtils.createIntBuffer(in.getInt());
         GL30.glGenVertexArrays(names);
         return names;
      }
      case GL30_RENDERBUFFER_STORAGE:
         GL30.glRenderbufferStorage(in.getInt(), in.getInt(), in.getInt(), in.getInt());
         return null;
      default:
         // Reached by ids with no case here, NEXT_BUFFER among them, though processPending handles
         // that one before execute.
         throw new IllegalStateException("unknown command " + id);
      }
   }
}
