package miteren;

import miteren.bootstrap.FcBootstrap;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;

import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverride;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.WeightedBakedModel;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.WeightedRandom;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.util.vector.Vector3f;

public class ChunkCacheUtil {
   // --- entity pass (EntityRenderPass) ---

   public static ChunkRegion getChunkRegion(RenderGlobal renderGlobal) {
      return ChunkRenderHelper.getRegion(renderGlobal);
   }

   public static double xOf(double[] camera) {
      return camera[0];
   }

   public static double yOf(double[] camera) {
      return camera[1];
   }

   public static double zOf(double[] camera) {
      return camera[2];
   }

   /**
    * The world's global entities (lightning) in range of the camera, before the per-section pass.
    */
   public static void preRenderEntities(RenderManager renderManager, World world, double x, double y, double z, int pass, float partialTicks) {
      for (Object item : world.field_73007_j) {
         Entity entity = (Entity)item;
         if (entity.shouldRenderInPass(pass) && entity.func_145770_h(x, y, z)) {
            renderManager.func_188388_a(entity, partialTicks, false);
         }
      }
   }

   /**
    * Tile entities of the visible sections that draw in this pass; returns how many were drawn.
    */
   public static int renderTileEntities(ChunkRegion region, double[] camera, int pass, float partialTicks) {
      int count = 0;
      for (Object item : region.blockList) {
         RegionBlock block = (RegionBlock)item;
         if (block.chunk == null) {
            continue;
         }
         for (Object value : block.chunk.func_177434_r().values()) {
            TileEntity tileEntity = (TileEntity)value;
            if (tileEntity.func_174877_v().func_177956_o() >> 4 == block.sectionIndex && tileEntity.shouldRenderInPass(pass)) {
               TileEntityRendererDispatcher.field_147556_a.func_180546_a(tileEntity, partialTicks, -1);
               ++count;
            }
         }
      }
      return count;
   }

   // --- client events (RenderEventHandler) ---

   /**
    * A chunk of the client's world that loads fills its column in every region showing its
    * world, and its sections are built; one that unloads empties it.
    */
   public static void onChunkLoad(Chunk chunk) {
      setColumn(chunk, chunk);
   }

   public static void onChunkUnload(Chunk chunk) {
      setColumn(chunk, null);
   }

   static void setColumn(Chunk source, Chunk chunk) {
      if (source.func_177412_p() == null || !source.func_177412_p().field_72995_K) {
         return;
      }
      for (Object item : RenderGlobalRegistry.getRenderGlobals(source.func_177412_p())) {
         ChunkRegion region = ChunkRenderHelper.getRegion((RenderGlobal)item);
         int x = region == null ? -1 : source.field_76635_g - region.startX;
         int z = region == null ? -1 : source.field_76647_h - region.startZ;
         if (x < 0 || x >= region.diameter || z < 0 || z >= region.diameter) {
            continue;
         }
         int column = ChunkRenderHelper.indexOf(x, z, region.diameter);
         region.chunks[column] = chunk;
         for (int y = 0; y < region.height; ++y) {
            RegionBlock block = region.blocks[column * region.height + y];
            if (chunk == null) {
               block.chunk = null;
               block.compiled = null;
            } else {
               region.packedData[block.index] = ChunkRenderHelper.packSection(block, chunk);
            }
         }
      }
   }

   /**
    * With lagWarningInterval > 0, a frame slower than 50 ms is logged, at most once per that
    * many seconds.
    */
   public static void onRenderTick(TickEvent.RenderTickEvent event) {
      long now = System.nanoTime();
      if (event.phase == TickEvent.Phase.START) {
         LightingHelper.frameStart = now;
         return;
      }
      int interval = FcBootstrap.getConfig().clientSettings.lagWarningInterval;
      long frame = (now - LightingHelper.frameStart) / 1000000L;
      if (interval > 0 && LightingHelper.frameStart != 0L && frame > 50L && now - LightingHelper.lastLagWarning >= interval * 1000000000L) {
         LightingHelper.lastLagWarning = now;
         IntArrayUtil.logMessage(Log.WARN, "slow frame: " + frame + " ms");
      }
   }

   public static TriState loadMode() {
      return FcBootstrap.getConfig().clientSettings.bufferTextureUpdates;
   }

   // --- packed models (CompiledModel, ModelWrapper) ---

   /**
    * Face slot of a quad list: the facing's ordinal, 6 for the quads of no face.
    */
   public static int facingIndex(EnumFacing facing) {
      return facing == null ? 6 : facing.ordinal();
   }

   /**
    * Sprite names of packed quads, by the id stored with each quad.
    */
   static final List spriteNames = new ArrayList();

   static synchronized int spriteId(TextureAtlasSprite sprite) {
      String name = sprite == null ? null : sprite.func_94215_i();
      int id = spriteNames.indexOf(name);
      if (id < 0) {
         id = spriteNames.size();
         spriteNames.add(name);
      }
      return id;
   }

   /**
    * Packs a baked model as it draws for the state: quadData is [quad count, ints per vertex
    * data, 0] then per quad [face slot | (tint index + 1) << 8, sprite id, vertex data...];
    * transformData as CompiledModel.func_177552_f reads it. A weighted model's variants become
    * the dynamic source (resolveDynamic), its item overrides the overrideData.
    */
   public static CompiledModel compile(IBakedModel model, IBlockState state) {
      boolean[] shade = {true};
      int[] quadData = packQuads(model, state, shade);
      ChunkTables variants = null;
      if (model instanceof WeightedBakedModel) {
         List entries = (List)CommonUtil.readField(weightedModels, model);
         variants = new ChunkTables(new int[entries.size()][], new int[entries.size()], null, null);
         for (int i = 0; i < entries.size(); ++i) {
            WeightedRandom.Item entry = (WeightedRandom.Item)entries.get(i);
            variants.rows[i] = packQuads((IBakedModel)CommonUtil.readField(weightedModel, entry), state, shade);
            variants.weights[i] = entry.field_76292_a;
         }
      }
      return new CompiledModel(quadData, shade[0], model.func_177555_b(), model.func_177556_c(), model.func_188618_c(), model.func_177554_e(), packTransforms(model.func_177552_f()), packOverrides(model.func_188617_f()), variants);
   }

   static final Field weightedModels = CommonUtil.findFieldOfType(WeightedBakedModel.class, List.class);
   static final Field weightedModel = CommonUtil.findFieldOfType(WeightedBakedModel.WeightedModel.class, IBakedModel.class);
   static final Field overrideList = CommonUtil.findFieldOfType(ItemOverrideList.class, List.class);
   static final Field overrideLocation = CommonUtil.findFieldOfType(ItemOverride.class, ResourceLocation.class);
   static final Field overrideValues = CommonUtil.findFieldOfType(ItemOverride.class, Map.class);

   static int[] packQuads(IBakedModel model, IBlockState state, boolean[] shade) {
      IntArrayList data = new IntArrayList();
      data.add(0);
      data.add(0);
      data.add(0);
      int count = 0;
      for (EnumFacing facing : RenderConstants.facings) {
         for (Object item : model.func_188616_a(state, facing, 0L)) {
            BakedQuad quad = (BakedQuad)item;
            int[] vertices = quad.func_178209_a();
            data.set(1, vertices.length);
            shade[0] = quad.shouldApplyDiffuseLighting();
            data.add(facingIndex(facing) | quad.func_178211_c() + 1 << 8);
            data.add(spriteId(quad.func_187508_a()));
            data.addElements(data.size(), vertices);
            ++count;
         }
      }
      data.set(0, count);
      return data.toIntArray();
   }

   /**
    * The overrides as CompiledModel.func_188617_f reads them: per override the buffer position
    * where its predicates end, each predicate's name and value, the model location. Null for none.
    */
   static byte[] packOverrides(ItemOverrideList list) {
      List overrides = (List)CommonUtil.readField(overrideList, list);
      if (overrides.isEmpty()) {
         return null;
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      try {
         // The list holds them last first, as the list made from them again will.
         for (int i = overrides.size() - 1; i >= 0; --i) {
            ByteArrayOutputStream predicates = new ByteArrayOutputStream();
            DataOutputStream pairs = new DataOutputStream(predicates);
            for (Object item : ((Map)CommonUtil.readField(overrideValues, overrides.get(i))).entrySet()) {
               Map.Entry entry = (Map.Entry)item;
               writeString(pairs, entry.getKey().toString());
               pairs.writeFloat((Float)entry.getValue());
            }
            out.writeInt(bytes.size() + 4 + predicates.size());
            predicates.writeTo(out);
            writeString(out, CommonUtil.readField(overrideLocation, overrides.get(i)).toString());
         }
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
      return bytes.toByteArray();
   }

   static void writeString(DataOutputStream out, String text) throws IOException {
      byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
      out.writeShort(bytes.length);
      out.write(bytes);
   }

   static int[] packTransforms(ItemCameraTransforms transforms) {
      if (transforms == ItemCameraTransforms.field_178357_a) {
         return null;
      }
      IntArrayList data = new IntArrayList();
      data.add(0);
      ItemCameraTransforms.TransformType[] types = ItemCameraTransforms.TransformType.values();
      ItemTransformVec3f none = ItemTransformVec3f.field_178366_a;
      for (int i = 0; i < 8; ++i) {
         ItemTransformVec3f t = transforms.func_181688_b(types[i + 1]);
         int flags = 0;
         Vector3f[] parts = {t.field_178365_c, t.field_178364_b, t.field_178363_d};
         Vector3f[] defaults = {none.field_178365_c, none.field_178364_b, none.field_178363_d};
         for (int k = 0; k < 3; ++k) {
            if (parts[k].x != defaults[k].x || parts[k].y != defaults[k].y || parts[k].z != defaults[k].z) {
               flags |= 1 << k;
               float factor = k == 1 ? -1.0F / 57.29578F : 1.0F;
               data.add(Float.floatToRawIntBits(parts[k].x * factor));
               data.add(Float.floatToRawIntBits(parts[k].y * factor));
               data.add(Float.floatToRawIntBits(parts[k].z * factor));
            }
         }
         data.set(0, data.getInt(0) | flags << (i << 2));
      }
      return data.getInt(0) == 0 ? null : data.toIntArray();
   }

   /**
    * Unpacks the quads into seven lists, indexed by facingIndex.
    */
   public static List[] buildQuads(int[] quadData, boolean sideLit) {
      List[] sides = new List[7];
      int count = quadData[0];
      int length = quadData[1];
      for (int q = 0, pos = 3; q < count; ++q, pos += 2 + length) {
         int slot = quadData[pos] & 255;
         String name = (String)spriteNames.get(quadData[pos + 1]);
         TextureAtlasSprite sprite = name == null ? null : (TextureAtlasSprite)TextureFieldCache.atlasSprites.get(name);
         int[] vertices = new int[length];
         System.arraycopy(quadData, pos + 2, vertices, 0, length);
         if (sides[slot] == null) {
            sides[slot] = new ArrayList();
         }
         sides[slot].add(new BakedQuad(vertices, (quadData[pos] >> 8) - 1, slot == 6 ? null : EnumFacing.values()[slot], sprite, sideLit, DefaultVertexFormats.field_176599_b));
      }
      for (int i = 0; i < 7; ++i) {
         sides[i] = sides[i] == null ? Collections.emptyList() : Collections.unmodifiableList(sides[i]);
      }
      return sides;
   }

   /**
    * Weighted variants: rows hold each variant's quadData and weights its weight; rand picks
    * one the way the game's weighted model does (same rand, same variant).
    */
   public static List resolveDynamic(ChunkTables tables, CompiledModel model, EnumFacing facing, long rand) {
      int total = 0;
      for (int weight : tables.weights) {
         total += weight;
      }
      int pick = (int)(Math.abs(rand >> 16) % Math.max(total, 1));
      int row = 0;
      while (row < tables.rows.length - 1 && (pick -= tables.weights[row]) >= 0) {
         ++row;
      }
      return buildQuads(tables.rows[row], model.sideLit)[facingIndex(facing)];
   }

   /**
    * The perspective's matrix (column-major, 16 doubles): translation, rotation x-y-z in degrees,
    * scale; the left hand mirrors x. Null when the model keeps the default for it.
    */
   public static DoubleBuffer loadTransform(CompiledModel model, ItemCameraTransforms.TransformType type, boolean leftHand) {
      int index = GlStateBridge.getTransformIndex(type);
      if (model.transformData == null || index < 0 || (model.transformData[0] >>> (index << 2) & 7) == 0) {
         return null;
      }
      ItemTransformVec3f t = model.func_177552_f().func_181688_b(type);
      javax.vecmath.Matrix4f r = new javax.vecmath.Matrix4f();
      javax.vecmath.Matrix4f step = new javax.vecmath.Matrix4f();
      r.setIdentity();
      r.setTranslation(new javax.vecmath.Vector3f(leftHand ? -t.field_178365_c.x : t.field_178365_c.x, t.field_178365_c.y, t.field_178365_c.z));
      step.rotX((float)Math.toRadians(t.field_178364_b.x));
      r.mul(step);
      step.rotY((float)Math.toRadians(leftHand ? -t.field_178364_b.y : t.field_178364_b.y));
      r.mul(step);
      step.rotZ((float)Math.toRadians(leftHand ? -t.field_178364_b.z : t.field_178364_b.z));
      r.mul(step);
      step.setIdentity();
      step.m00 = t.field_178363_d.x;
      step.m11 = t.field_178363_d.y;
      step.m22 = t.field_178363_d.z;
      r.mul(step);
      DoubleBuffer buffer = RenderConstants.matrixBuffer;
      buffer.clear();
      for (int c = 0; c < 4; ++c) {
         for (int row = 0; row < 4; ++row) {
            buffer.put(r.getElement(row, c));
         }
      }
      buffer.flip();
      return buffer;
   }

   public static int readInt(ByteBuffer buffer) {
      return buffer.getInt();
   }

   /**
    * A string is its UTF-8 length as a short, then its bytes.
    */
   public static String readString(ByteBuffer buffer) {
      byte[] bytes = new byte[buffer.getShort() & 0xFFFF];
      buffer.get(bytes);
      return new String(bytes, StandardCharsets.UTF_8);
   }

   /**
    * Dependency entries are strings back to back, so the next one starts where the reader is.
    */
   public static int nextEntryPosition(ByteBuffer buffer) {
      return buffer.position();
   }

   /**
    * The source's textures and those of the models it depends on, each model visited once per
    * collection.
    */
   public static void collectTextures(ModelDataCache cache, ModelSource source, String variant, Set textures) throws IOException {
      if (cache.depth++ == 0) {
         cache.visited.clear();
      }
      try {
         if (!cache.visited.add(source.location)) {
            return;
         }
         Collections.addAll(textures, source.textures);
         for (Object dependency : new ModelWrapper(source, variant).getDependencies()) {
            Object next = GlStateBridge.sources.get(dependency.toString());
            if (next == null) {
               throw new IOException("missing model dependency " + dependency + " of " + variant);
            }
            collectTextures(cache, (ModelSource)next, variant, textures);
         }
      } finally {
         --cache.depth;
      }
   }

   public static IBakedModel getBakedModel(ModelResourceLocation location) {
      return GlStateBridge.getModel(location);
   }

   // --- item vertices (StubVertexBuffer: 7 ints a vertex, written at the current vertex) ---

   public static VertexBuffer wrap(StubVertexBuffer buffer, double x, double y, double z) {
      int p = buffer.intBuffer.position();
      buffer.intBuffer.put(p, Float.floatToRawIntBits((float)x));
      buffer.intBuffer.put(p + 1, Float.floatToRawIntBits((float)y));
      buffer.intBuffer.put(p + 2, Float.floatToRawIntBits((float)z));
      return buffer;
   }

   public static VertexBuffer wrap(StubVertexBuffer buffer, double u, double v) {
      int p = buffer.intBuffer.position();
      buffer.intBuffer.put(p + 4, Float.floatToRawIntBits((float)u));
      buffer.intBuffer.put(p + 5, Float.floatToRawIntBits((float)v));
      return buffer;
   }

   public static VertexBuffer wrap(StubVertexBuffer buffer, float red, float green, float blue, float alpha) {
      return wrap(buffer, (int)(red * 255.0F), (int)(green * 255.0F), (int)(blue * 255.0F), (int)(alpha * 255.0F));
   }

   /**
    * Colour bytes in memory order r, g, b, a, whatever the platform's byte order.
    */
   public static VertexBuffer wrap(StubVertexBuffer buffer, int red, int green, int blue, int alpha) {
      int color = StubVertexBuffer.nativeBigEndian ? (red & 255) << 24 | (green & 255) << 16 | (blue & 255) << 8 | alpha & 255 : (alpha & 255) << 24 | (blue & 255) << 16 | (green & 255) << 8 | red & 255;
      buffer.intBuffer.put(buffer.intBuffer.position() + 3, color);
      return buffer;
   }

   /**
    * Lightmap coordinates: items drawn here keep full light, so the slot stays as written.
    */
   public static VertexBuffer wrap(StubVertexBuffer buffer) {
      return buffer;
   }

   // --- atlas contexts (CompileContext) ---

   static final List contexts = new ArrayList();

   public static void checkThread() {
      ChunkRenderHelper.checkState();
   }

   /**
    * The context's id: its place among the contexts made so far.
    */
   public static synchronized int register(CompileContext context, int sheet) {
      contexts.add(context);
      return contexts.size() - 1;
   }

   // ---- /fccd rcdist, rcpool (to the mod's log), blockmodelinfo, itemmodelinfo (to the sender) ----

   /**
    * The renderers showing the client's world.
    */
   static List renderers() {
      WorldClient world = Minecraft.func_71410_x().field_71441_e;
      return world == null ? Collections.emptyList() : RenderGlobalRegistry.getRenderGlobals(world);
   }

   /**
    * How far from the camera the render chunks drawn are, and how many want a build.
    */
   public static void rcDist() {
      int drawn = 0, waiting = 0;
      double near = 0.0, far = 0.0;
      for (Object item : renderers()) {
         ChunkRegion region = ChunkRenderHelper.getRegion((RenderGlobal)item);
         waiting += region.ptrList.size();
         for (Object block : region.nodeList) {
            double distance = Math.sqrt(ChunkRenderHelper.distance((RegionBlock)block, region.camera));
            near = drawn == 0 ? distance : Math.min(near, distance);
            far = Math.max(far, distance);
            ++drawn;
         }
      }
      Bytecode.log(Log.main, "rcdist: %d render chunks drawn, %.1f to %.1f blocks from the camera; %d want a build", drawn, near, far, waiting);
   }

   /**
    * The builder threads and their work, and the section buffers a region may hold per set.
    */
   public static void rcPool() {
      ThreadPoolExecutor builders = (ThreadPoolExecutor)ChunkRenderHelper.builders;
      int building = 0, finished = 0;
      for (Object item : renderers()) {
         ChunkRegion region = ChunkRenderHelper.getRegion((RenderGlobal)item);
         building += region.count;
         finished += region.syncList.size();
      }
      Bytecode.log(Log.main, "rcpool: %d builder threads, %d builds given out (%d done, not applied), %d queued; buffers %d + %d", builders.getPoolSize(), building, finished, builders.getQueue().size(), GlStateBridge.bufferPool, GlStateBridge.extraPool);
   }

   /**
    * The block states with a model, the packed models and their quads, the states packed on
    * their own and those that draw the missing model.
    */
   public static void blockModelInfo(ICommandSender sender) {
      int quads = 0, missing = 0;
      for (Object model : GlStateBridge.models.values()) {
         quads += ((CompiledModel)model).quadData[0];
      }
      for (Object state : GlStateBridge.stateLocations.keySet()) {
         missing += GlStateBridge.getModelForState((IBlockState)state) == GlStateBridge.missingModel ? 1 : 0;
      }
      LightingHelper.sendMessage(sender, "block models: " + GlStateBridge.stateLocations.size() + " states, " + GlStateBridge.models.size() + " packed models (" + quads + " quads), " + GlStateBridge.stateModels.size() + " packed by state, " + missing + " missing");
   }

   /**
    * The items with models by metadata, their variants, those with a mesh definition, and the
    * variants that draw the missing model.
    */
   public static void itemModelInfo(ICommandSender sender) {
      int variants = 0, missing = 0;
      for (Object item : GlStateBridge.itemLocations.entrySet()) {
         Map.Entry entry = (Map.Entry)item;
         for (Object meta : ((Map)entry.getValue()).keySet()) {
            ++variants;
            missing += GlStateBridge.getItemModel((Item)entry.getKey(), (Integer)meta) == GlStateBridge.missingModel ? 1 : 0;
         }
      }
      LightingHelper.sendMessage(sender, "item models: " + GlStateBridge.itemLocations.size() + " items, " + variants + " variants, " + GlStateBridge.meshDefinitions.size() + " mesh definitions, " + missing + " missing");
   }
}
