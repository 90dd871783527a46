package miteren;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

/**
 * One thread's view of the GL state the shims check calls against, and the buffer its calls are
 * queued on. MainThread holds the game thread's; ThreadLocalContext makes one for any other thread.
 */
public class RenderState {
   public final CommandBuffer commands;
   /** Primitive mode of the open glBegin, or -1 outside glBegin..glEnd. */
   public int beginMode = -1;
   /** First GL error recorded since it was last read; GL keeps only the first. */
   public int error;
   /** The display context this state draws to, null until a display is created or bound. */
   public GlContext context;
   /** Buffer object names known to exist (generated or already bound). */
   public final IntOpenHashSet knownBuffers = new IntOpenHashSet();
   public int arrayBufferBinding;
   public int elementArrayBufferBinding;
   public int pixelPackBufferBinding;
   public int pixelUnpackBufferBinding;
   public int copyReadBufferBinding;
   public int copyWriteBufferBinding;
   public int textureBufferBinding;
   public int vertexArrayBinding;
   /** Buffers the vertex, normal and colour arrays were pointed into (0 = client memory). */
   public int vertexBuffer;
   public int normalBuffer;
   public int colorBuffer;
   /** Enabled client arrays (GL_VERTEX_ARRAY, GL_NORMAL_ARRAY, GL_COLOR_ARRAY). */
   public final IntSeq attribs = new IntSeq();
   /** 0 when highestUnit has to be recounted before a draw (ClientBridge.syncState). */
   public int dirtyFlag;
   public int highestUnit = -1;
   /** Client array state per texture unit, made when a unit is first used. */
   public final ClientArrayState[] textureUnits = new ClientArrayState[32];
   public int activeTexture = 0x84C0;
   public int clientActiveTexture = 0x84C0;
   /** Change flags of a state recorder, when one is attached. */
   public StateCache stateCache;

   public RenderState(CommandBuffer commands) {
      this.commands = commands;
   }

   public static final class StateCache {
      public boolean activeTextureChanged;
      public final UnitCache[] units = new UnitCache[32];
   }

   public static final class UnitCache {
      public boolean texCoordChanged;
   }
}
