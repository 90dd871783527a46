package miteren;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemMeshDefinition;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.culling.ClippingHelperImpl;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class GlStateBridge {
   // --- render region and chunk layers (RenderHooks, ChunkRegion) ---

   /**
    * Section buffers a region may hold per buffer set, as its mode prepared them.
    */
   static int bufferPool;
   static int extraPool;

   /**
    * Camera x, y, z then the six frustum planes (a, b, c, d each), see ChunkRenderHelper.
    */
   public static double[] createCameraPlanes() {
      return new double[27];
   }

   public static void prepareBuffers(int size) {
      bufferPool = size;
   }

   public static void prepareExtra(int size) {
      extraPool = size;
   }

   public static void prepareSingle(int size) {
      bufferPool = size;
      extraPool = 0;
   }

   /**
    * RenderGlobal.markBlockRangeForRenderUpdate: as the game does, the box grows by one block so
    * the neighbours' faces are rebuilt too.
    */
   public static void markBlocksForUpdate(RenderGlobal renderGlobal, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
      ChunkRenderHelper.markBlocksForUpdate(renderGlobal, minX - 1, minY - 1, minZ - 1, maxX + 1, maxY + 1, maxZ + 1);
   }

   /**
    * Draws the layer of every visible built section, each moved to its place relative to the
    * camera; vertices are the block format's 7 ints (position, colour, uv, lightmap).
    */
   public static void renderLayer(RenderGlobal renderGlobal, BlockRenderLayer layer) {
      ChunkRegion region = ChunkRenderHelper.getRegion(renderGlobal);
      if (region == null) {
         return;
      }
      double[] camera = region.camera;
      for (Object item : region.nodeList) {
         RegionBlock block = (RegionBlock)item;
         int[] data = block.compiled == null ? null : block.compiled[layer.ordinal()];
         if (data == null || data.length == 0) {
            continue;
         }
         GL11.glPushMatrix();
         GL11.glTranslated(ChunkRenderHelper.originX(block) - camera[0], (block.sectionIndex << 4) - camera[1], ChunkRenderHelper.originZ(block) - camera[2]);
         GL11.glBegin(GL11.GL_QUADS);
         for (int v = 0; v + 7 <= data.length; v += 7) {
            int color = data[v + 3];
            GL11.glColor4ub((byte)color, (byte)(color >> 8), (byte)(color >> 16), (byte)(color >>> 24));
            GL11.glTexCoord2f(Float.intBitsToFloat(data[v + 4]), Float.intBitsToFloat(data[v + 5]));
            GL11.glVertex3f(Float.intBitsToFloat(data[v]), Float.intBitsToFloat(data[v + 1]), Float.intBitsToFloat(data[v + 2]));
         }
         GL11.glEnd();
         GL11.glPopMatrix();
      }
   }

   /**
    * The chunk line of the F3 screen.
    */
   public static String getDebugInfo(RenderGlobal renderGlobal) {
      ChunkRegion region = ChunkRenderHelper.getRegion(renderGlobal);
      if (region == null) {
         return "C: -";
      }
      return String.format("C: %d/%d D: %d, B: %d, pool %d/%d, passes %d", region.nodeList.size(), region.blocks.length, region.radius, region.count, bufferPool, extraPool, LightingHelper.entityPasses);
   }

   public static void onRenderEntities() {
      ++LightingHelper.entityPasses;
   }

   /**
    * Before the world is drawn: "/fccd wireframe" draws it in lines; RenderEventHandler turns
    * fill back on at RenderWorldLast, on the same condition.
    */
   public static void preRender() {
      if (ModContainer.initialized && FeatureFlags2.optiFineAndBootstrap) {
         GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);
      }
   }

   /**
    * ClippingHelper.isBoxInFrustum: false when the whole box is behind one plane.
    */
   public static boolean isBoxInFrustum(ClippingHelper helper, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
      for (float[] p : helper.field_78557_a) {
         if (p[0] * (p[0] > 0 ? maxX : minX) + p[1] * (p[1] > 0 ? maxY : minY) + p[2] * (p[2] > 0 ? maxZ : minZ) + p[3] <= 0.0) {
            return false;
         }
      }
      return true;
   }

   static final FloatBuffer matrixScratch = BufferUtils.createFloatBuffer(16);

   /**
    * ClippingHelperImpl.init: the planes of projection x modelview, as read from GL.
    */
   public static void updateClippingHelper(ClippingHelperImpl helper) {
      float[] projection = new float[16];
      float[] modelview = new float[16];
      matrixScratch.clear();
      GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, matrixScratch);
      matrixScratch.get(projection);
      matrixScratch.clear();
      GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, matrixScratch);
      matrixScratch.get(modelview);
      float[] clip = new float[16];
      for (int c = 0; c < 4; ++c) {
         for (int r = 0; r < 4; ++r) {
            clip[c * 4 + r] = modelview[c * 4] * projection[r] + modelview[c * 4 + 1] * projection[4 + r] + modelview[c * 4 + 2] * projection[8 + r] + modelview[c * 4 + 3] * projection[12 + r];
         }
      }
      int[][] rows = {{3, 0, 1}, {3, 0, -1}, {3, 1, 1}, {3, 1, -1}, {3, 2, 1}, {3, 2, -1}};
      for (int p = 0; p < 6; ++p) {
         float[] plane = helper.field_78557_a[p];
         float length = 0.0F;
         for (int k = 0; k < 4; ++k) {
            plane[k] = clip[k * 4 + rows[p][0]] + rows[p][2] * clip[k * 4 + rows[p][1]];
            length += k < 3 ? plane[k] * plane[k] : 0.0F;
         }
         length = (float)Math.sqrt(length);
         for (int k = 0; k < 4; ++k) {
            plane[k] /= length;
         }
      }
   }

   public static void onClientTick() {
      if (!pendingTextures.isEmpty() && TextureFieldCache.MODE != TriState.TRUE) {
         uploadPending();
      }
   }

   // --- mipmaps and textures (RenderHooks, TextureFieldCache) ---

   /**
    * Channel value to linear light: (v / 255)^2.2, one table lookup instead of a pow per texel.
    */
   static final float[] GAMMA = new float[256];

   static {
      for (int i = 0; i < 256; ++i) {
         GAMMA[i] = (float)Math.pow(i / 255.0, 2.2);
      }
   }

   /**
    * TextureUtil.blendColors: the mip colour of four texels, each channel the mean of the four in
    * linear light. With alpha, fully transparent texels add nothing (the mean still divides by
    * four) and a resulting alpha below 96 becomes 0, as the game does.
    */
   public static int blendColors(int first, int second, int third, int fourth, boolean alpha) {
      int[] texels = {first, second, third, fourth};
      int result = 0;
      for (int shift = 0; shift < 32; shift += 8) {
         float sum = 0.0F;
         for (int texel : texels) {
            if (!alpha || texel >>> 24 != 0) {
               sum += GAMMA[texel >>> shift & 255];
            }
         }
         int value = (int)(Math.pow(sum / 4.0F, 1.0 / 2.2) * 255.0);
         if (alpha && shift == 24 && value < 96) {
            value = 0;
         }
         result |= value << shift;
      }
      return result;
   }

   /**
    * TextureUtil.uploadTextureMipmap: uploads every mip level of the rectangle into the bound
    * texture; true tells the caller the upload is done.
    */
   public static boolean uploadMipmaps(int[][] data, int width, int height, int x, int y, boolean blur, boolean clamp) {
      for (int level = 0; level < data.length; ++level) {
         int w = width >> level;
         int h = height >> level;
         if (w == 0 || h == 0) {
            break;
         }
         IntBuffer pixels = BufferUtils.createIntBuffer(w * h);
         pixels.put(data[level], 0, w * h).flip();
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, blur ? GL11.GL_LINEAR : GL11.GL_NEAREST);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, clamp ? GL12.GL_CLAMP_TO_EDGE : GL11.GL_REPEAT);
         GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, level, x >> level, y >> level, w, h, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
      }
      return true;
   }

   /**
    * Texture names the loaded models use; stitching registers them on the atlas.
    */
   static final Set textureNames = Collections.synchronizedSet(new HashSet());
   static final Set pendingTextures = new HashSet();

   public static void registerSprite(String name, TextureAtlasSprite sprite) {
      TextureFieldCache.atlasSprites.put(name, sprite);
   }

   public static void preStitch(TextureMap map) {
      Set names;
      synchronized(textureNames) {
         names = new HashSet(textureNames);
      }
      new TextureSetPopulator(names).func_177059_a(map);
   }

   public static void loadTextures(TextureMap map, IResourceManager manager) {
      TextureFieldCache.texturesLoaded = true;
      ++TextureFieldCache.atlasCounter;
      TextureFieldCache.lastStitchTime = System.currentTimeMillis();
   }

   /**
    * With bufferTextureUpdates on (or auto) a changed dynamic texture is uploaded when next bound
    * or at the client tick, once however often it changed.
    */
   public static void updateDynamicTexture(DynamicTexture texture) {
      if (TextureFieldCache.MODE == TriState.FALSE) {
         upload(texture);
      } else {
         pendingTextures.add(texture);
      }
   }

   public static void onTextureBind(AbstractTexture texture) {
      if (pendingTextures.remove(texture)) {
         upload((DynamicTexture)texture);
      }
   }

   static void uploadPending() {
      for (Iterator it = pendingTextures.iterator(); it.hasNext(); ) {
         DynamicTexture texture = (DynamicTexture)it.next();
         it.remove();
         upload(texture);
      }
   }

   static void upload(DynamicTexture texture) {
      try {
         int width = TextureFieldCache.dynamicWidthField.getInt(texture);
         int height = TextureFieldCache.dynamicDataField.getInt(texture);
         IntBuffer pixels = BufferUtils.createIntBuffer(width * height);
         pixels.put(texture.func_110565_c(), 0, width * height).flip();
         GL11.glBindTexture(GL11.GL_TEXTURE_2D, TextureFieldCache.textureField.getInt(texture));
         GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, width, height, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   // --- models (RenderHooks, ModelWrapper, CompiledModel) ---

   static final Map models = new HashMap();
   static final Map sources = new HashMap();
   static final Map stateLocations = new HashMap();
   static final Map stateModels = new HashMap();
   static final Map stateMappers = new HashMap();
   static final Map itemLocations = new HashMap();
   static final Map meshDefinitions = new HashMap();
   static IBakedModel missingModel = CompiledModel.EMPTY;

   public static void registerStateMapper(Block block, IStateMapper mapper) {
      stateMappers.put(block, mapper);
   }

   /**
    * The block's states take the model locations its state mapper gives; a block without a
    * mapper keeps none and draws the missing model.
    */
   public static void registerBlockState(Block block) {
      IStateMapper mapper = (IStateMapper)stateMappers.get(block);
      if (mapper != null) {
         stateLocations.putAll(mapper.func_178130_a(block));
      }
   }

   public static IBakedModel getModelForState(IBlockState state) {
      Object model = stateModels.get(state);
      if (model != null) {
         return (IBakedModel)model;
      }
      Object location = stateLocations.get(state);
      return location == null ? missingModel : getModel((ModelResourceLocation)location);
   }

   public static IBakedModel getModel(ModelResourceLocation location) {
      Object model = models.get(location.toString());
      return model == null ? missingModel : (IBakedModel)model;
   }

   public static void registerItemModel(Item item, int meta, ModelResourceLocation location) {
      Map byMeta = (Map)itemLocations.get(item);
      if (byMeta == null) {
         itemLocations.put(item, byMeta = new HashMap());
      }
      byMeta.put(meta, location);
   }

   public static IBakedModel getItemModel(Item item, int meta) {
      Map byMeta = (Map)itemLocations.get(item);
      Object location = byMeta == null ? null : byMeta.get(meta);
      return location == null ? missingModel : getModel((ModelResourceLocation)location);
   }

   public static void registerMeshDefinition(Item item, ItemMeshDefinition definition) {
      meshDefinitions.put(item, definition);
   }

   public static IBakedModel getItemStackModel(ItemStack stack) {
      ItemMeshDefinition definition = (ItemMeshDefinition)meshDefinitions.get(stack.func_77973_b());
      return definition != null ? getModel(definition.func_178113_a(stack)) : getItemModel(stack.func_77973_b(), stack.func_77960_j());
   }

   public static void initModelLoader() {
      ModelDataCache cache = (ModelDataCache)ModelCacheHolder.current.get();
      cache.visited.clear();
      cache.depth = 0;
   }

   /**
    * The model at a location as the loader sees it; variant is the location itself. Every
    * location gets one (strict or not): one not stored yet has no textures and bakes to the
    * missing model until reloadModels has stored it.
    */
   public static ModelWrapper loadModel(String location, boolean strict) {
      ModelSource source = (ModelSource)sources.get(location);
      return new ModelWrapper(source != null ? source : new ModelSource(location, null, new String[0]), location);
   }

   /**
    * After the manager baked its models, each is stored packed (CompiledModel) with its texture
    * names, and the manager's missing model answers unknown locations. A model that draws a
    * block state otherwise than no state (parts the state picks) is packed for each such state.
    */
   public static void reloadModels(ModelManager manager, IResourceManager resourceManager) {
      try {
         missingModel = (IBakedModel)ReflectionCache.modelField.get(manager);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
      synchronized(textureNames) {
         Map textures = new HashMap();
         for (Object key : manager.field_174958_a.func_148742_b()) {
            CompiledModel model = ChunkCacheUtil.compile((IBakedModel)manager.field_174958_a.func_82594_a((ModelResourceLocation)key), null);
            models.put(key.toString(), model);
            textures.put(key.toString(), addTextures(new HashSet(), model));
         }
         stateModels.clear();
         for (Object item : stateLocations.entrySet()) {
            Map.Entry entry = (Map.Entry)item;
            IBakedModel baked = (IBakedModel)manager.field_174958_a.func_82594_a((ModelResourceLocation)entry.getValue());
            if (baked != null && !Arrays.equals(ChunkCacheUtil.packQuads(baked, (IBlockState)entry.getKey(), new boolean[1]), ((CompiledModel)models.get(entry.getValue().toString())).quadData)) {
               CompiledModel model = ChunkCacheUtil.compile(baked, (IBlockState)entry.getKey());
               stateModels.put(entry.getKey(), model);
               addTextures((Set)textures.get(entry.getValue().toString()), model);
            }
         }
         for (Object item : textures.entrySet()) {
            Map.Entry entry = (Map.Entry)item;
            Set names = (Set)entry.getValue();
            sources.put(entry.getKey(), new ModelSource((String)entry.getKey(), null, (String[])names.toArray(new String[0])));
            textureNames.addAll(names);
         }
      }
   }

   /**
    * The sprite names of a packed model's quads, every variant's.
    */
   static Set addTextures(Set textures, CompiledModel model) {
      int[][] rows = model.dynamicSource == null ? new int[0][] : model.dynamicSource.rows;
      for (int r = -1; r < rows.length; ++r) {
         for (List quads : ChunkCacheUtil.buildQuads(r < 0 ? model.quadData : rows[r], model.sideLit)) {
            for (Object quad : quads) {
               TextureAtlasSprite sprite = ((BakedQuad)quad).func_187508_a();
               if (sprite != null) {
                  textures.add(sprite.func_94215_i());
               }
            }
         }
      }
      return textures;
   }

   /**
    * Index of a perspective among the eight stored per model (ItemCameraTransforms order).
    */
   public static int getTransformIndex(ItemCameraTransforms.TransformType type) {
      return type.ordinal() - 1;
   }

   /**
    * ForgeHooksClient.handleCameraTransforms: the model's transform for the perspective goes onto
    * the GL matrix (mirrored in x for the left hand); the model drawn is the same.
    */
   public static IBakedModel applyTransform(IBakedModel model, ItemCameraTransforms.TransformType type, boolean leftHand) {
      if (model instanceof CompiledModel) {
         java.nio.DoubleBuffer matrix = ChunkCacheUtil.loadTransform((CompiledModel)model, type, leftHand);
         if (matrix != null) {
            GL11.glMultMatrix(matrix);
         }
      }
      return model;
   }

   /**
    * RenderItem.renderModel: every quad in immediate mode, in the caller's ARGB colour.
    */
   public static void renderModel(IBakedModel model, int color, ItemStack stack) {
      GL11.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >>> 24));
      GL11.glBegin(GL11.GL_QUADS);
      for (EnumFacing facing : RenderConstants.facings) {
         for (Object item : model.func_188616_a(null, facing, 0L)) {
            BakedQuad quad = (BakedQuad)item;
            int[] data = quad.func_178209_a();
            for (int v = 0; v + 7 <= data.length; v += 7) {
               GL11.glTexCoord2f(Float.intBitsToFloat(data[v + 4]), Float.intBitsToFloat(data[v + 5]));
               GL11.glVertex3f(Float.intBitsToFloat(data[v]), Float.intBitsToFloat(data[v + 1]), Float.intBitsToFloat(data[v + 2]));
            }
         }
      }
      GL11.glEnd();
   }

   // --- text (GlyphFontRenderer) ---

   /**
    * The game's ASCII sheet layout: a character's cell is its index here.
    */
   static final String ASCII_PAGE = "\u00c0\u00c1\u00c2\u00c8\u00ca\u00cb\u00cd\u00d3\u00d4\u00d5\u00da\u00df\u00e3\u00f5\u011f\u0130\u0131\u0152\u0153\u015e\u015f\u0174\u0175\u017e\u0207\u0000\u0000\u0000\u0000\u0000\u0000\u0000 !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~\u0000\u00c7\u00fc\u00e9\u00e2\u00e4\u00e0\u00e5\u00e7\u00ea\u00eb\u00e8\u00ef\u00ee\u00ec\u00c4\u00c5\u00c9\u00e6\u00c6\u00f4\u00f6\u00f2\u00fb\u00f9\u00ff\u00d6\u00dc\u00f8\u00a3\u00d8\u00d7\u0192\u00e1\u00ed\u00f3\u00fa\u00f1\u00d1\u00aa\u00ba\u00bf\u00ae\u00ac\u00bd\u00bc\u00a1\u00ab\u00bb\u2591\u2592\u2593\u2502\u2524\u2561\u2562\u2556\u2555\u2563\u2551\u2557\u255d\u255c\u255b\u2510\u2514\u2534\u252c\u251c\u2500\u253c\u255e\u255f\u255a\u2554\u2569\u2566\u2560\u2550\u256c\u2567\u2568\u2564\u2565\u2559\u2558\u2552\u2553\u256b\u256a\u2518\u250c\u2588\u2584\u258c\u2590\u2580\u03b1\u03b2\u0393\u03c0\u03a3\u03c3\u03bc\u03c4\u03a6\u0398\u03a9\u03b4\u221e\u2205\u2208\u2229\u2261\u00b1\u2265\u2264\u2320\u2321\u00f7\u2248\u00b0\u2219\u00b7\u221a\u207f\u00b2\u25a0\u0000";

   /**
    * Queued text vertices: x, y, u, v per vertex, and the colour it was queued with.
    */
   static float[] textVertices = new float[4096];
   static int[] textColors = new int[1024];
   static int textVertexCount;
   static int textColor = -1;

   public static int asciiIndex(char character) {
      return character == 0 ? -1 : ASCII_PAGE.indexOf(character);
   }

   public static void addVertex(float x, float y, float u, float v) {
      if (textVertexCount == textColors.length) {
         textVertices = java.util.Arrays.copyOf(textVertices, textVertices.length * 2);
         textColors = java.util.Arrays.copyOf(textColors, textColors.length * 2);
      }
      int i = textVertexCount++;
      textVertices[i * 4] = x;
      textVertices[i * 4 + 1] = y;
      textVertices[i * 4 + 2] = u;
      textVertices[i * 4 + 3] = v;
      textColors[i] = textColor;
   }

   /**
    * Draws the queued glyph quads with the bound texture and empties the queue.
    */
   public static void flushQuads() {
      if (textVertexCount == 0) {
         return;
      }
      GL11.glBegin(GL11.GL_QUADS);
      for (int i = 0; i < textVertexCount; ++i) {
         int c = textColors[i];
         GL11.glColor4ub((byte)(c >> 16), (byte)(c >> 8), (byte)c, (byte)(c >>> 24));
         GL11.glTexCoord2f(textVertices[i * 4 + 2], textVertices[i * 4 + 3]);
         GL11.glVertex2f(textVertices[i * 4], textVertices[i * 4 + 1]);
      }
      GL11.glEnd();
      textVertexCount = 0;
   }

   public static void beginText() {
      textVertexCount = 0;
      GL11.glEnable(GL11.GL_TEXTURE_2D);
      GL11.glEnable(GL11.GL_BLEND);
      GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
   }

   public static void endText() {
      flushQuads();
      textColor = -1;
   }

   static final int[] FORMAT_COLORS = new int[32];

   static {
      for (int i = 0; i < 32; ++i) {
         int bright = (i >> 3 & 1) * 85;
         int r = (i >> 2 & 1) * 170 + bright;
         int g = (i >> 1 & 1) * 170 + bright;
         int b = (i & 1) * 170 + bright;
         if (i == 6) {
            r += 85;
         }
         if (i >= 16) {
            r /= 4;
            g /= 4;
            b /= 4;
         }
         FORMAT_COLORS[i] = (r & 255) << 16 | (g & 255) << 8 | b & 255;
      }
   }

   /**
    * Queues the glyphs of one line with the game's formatting codes (colours 0-f, k random glyph,
    * l bold, o italic, r reset); returns the x where the text ends.
    */
   public static float renderString(GlyphFontRenderer renderer, String text, float x, float y, int color, boolean shadow) {
      if (shadow) {
         color = (color & 0xFCFCFC) >> 2 | color & 0xFF000000;
      }
      int alpha = color & 0xFF000000;
      textColor = color;
      boolean random = false, bold = false, italic = false;
      for (int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         if (c == 167 && i + 1 < text.length()) {
            int code = "0123456789abcdefklmnor".indexOf(Character.toLowerCase(text.charAt(++i)));
            if (code >= 0 && code < 16) {
               random = bold = italic = false;
               textColor = alpha | FORMAT_COLORS[shadow ? code + 16 : code];
            } else if (code == 16) {
               random = true;
            } else if (code == 17) {
               bold = true;
            } else if (code == 20) {
               italic = true;
            } else if (code == 21) {
               random = bold = italic = false;
               textColor = color;
            }
            continue;
         }
         int index = asciiIndex(c);
         if (random && index != -1) {
            index = GlyphFontRenderer.pickSimilarGlyph(renderer, index);
         }
         boolean ascii = index != -1 && !renderer.func_82883_a();
         float advance = ascii ? GlyphFontRenderer.drawGlyph(renderer, index, x, y, italic) : GlyphFontRenderer.drawChar(renderer, c, x, y, italic);
         if (bold) {
            if (ascii) {
               GlyphFontRenderer.drawGlyph(renderer, index, x + 1.0F, y, italic);
            } else {
               GlyphFontRenderer.drawChar(renderer, c, x + 1.0F, y, italic);
            }
            ++advance;
         }
         x += advance;
      }
      return x;
   }

   // --- client PlayerSource (cq) ---

   /**
    * The bridge's state is built by its static initializers; nothing else to set up.
    */
   public static void initialize() {
   }

   // --- block access over a render region (BlockAccessView) ---

   public static Chunk findChunk(BlockAccessView view, BlockPos pos) {
      return findChunk(view, pos.func_177958_n(), pos.func_177952_p());
   }

   /**
    * The region's chunk holding block column x, z; null outside the region or where none is loaded.
    */
   public static Chunk findChunk(BlockAccessView view, int x, int z) {
      ChunkRegion region = view.region;
      int cx = (x >> 4) - region.startX;
      int cz = (z >> 4) - region.startZ;
      if (cx < 0 || cz < 0 || cx >= region.diameter || cz >= region.diameter) {
         return null;
      }
      return region.chunks[ChunkRenderHelper.indexOf(cx, cz, region.diameter)];
   }

   /**
    * The tile entity already at pos; none is created.
    */
   public static TileEntity getTileEntity(BlockAccessView view, BlockPos pos, Chunk.EnumCreateEntityType type) {
      Chunk chunk;
      if (pos.func_177956_o() < 0 || pos.func_177956_o() >= view.maxY || (chunk = findChunk(view, pos)) == null) {
         return null;
      }
      return (TileEntity)chunk.func_177434_r().get(pos);
   }

   public static IBlockState getBlockState(BlockAccessView view, int x, int y, int z) {
      Chunk chunk;
      if (y < 0 || y >= view.maxY || (chunk = findChunk(view, x, z)) == null) {
         return BlockStates.AIR;
      }
      return chunk.func_186032_a(x & 15, y, z & 15);
   }

   // --- per-pool float arrays (CachePool): a handle is the array's place among those registered ---

   static final List registeredArrays = new java.util.ArrayList();

   public static synchronized long addressOf(float[] array) {
      registeredArrays.add(array);
      return registeredArrays.size() - 1;
   }
}
