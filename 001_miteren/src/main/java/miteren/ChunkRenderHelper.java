package miteren;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkRenderHelper {
   // --- render region (RenderOptimizer, ChunkRegion) ---

   /**
    * Section builds run here; each finished section goes to its region's syncList.
    */
   static final ExecutorService builders = Executors.newFixedThreadPool(LightingHelper.getBuilderThreadCount(), new ThreadFactory() {
      public Thread newThread(Runnable task) {
         Thread thread = new Thread(task, "section builder");
         thread.setDaemon(true);
         return thread;
      }
   });

   public static ChunkRegion getRegion(RenderGlobal renderGlobal) {
      return (ChunkRegion)renderGlobal.FCr;
   }

   public static double getFrustumX(Frustum frustum) {
      return readDouble(FrustumReflection.frustumField, frustum);
   }

   public static double getFrustumZ(Frustum frustum) {
      return readDouble(FrustumReflection.cameraField, frustum);
   }

   static double readDouble(java.lang.reflect.Field field, Object owner) {
      try {
         return field.getDouble(owner);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Region work belongs to the client thread.
    */
   public static void checkState() {
      Minecraft minecraft = Minecraft.func_71410_x();
      if (minecraft != null && !minecraft.func_152345_ab()) {
         throw new IllegalStateException("render region used off the client thread");
      }
   }

   /**
    * Forgets the visible lists; the next visibility pass fills them again.
    */
   public static void invalidateRegion(ChunkRegion region) {
      region.frontList.clear();
      region.frontIndex.clear();
      if (region.backList != null) {
         region.backList.clear();
         region.backIndex.clear();
      }
      region.nodeList = region.frontList;
      region.blockList.clear();
      region.ptrList.clear();
   }

   public static int indexOf(int x, int z, int diameter) {
      return z * diameter + x;
   }

   public static int cellIndex(RegionBlock block) {
      return block.index;
   }

   /**
    * Block position of the section's origin packed as BlockPos does (x 26 bits, y 12, z 26).
    */
   public static long packSection(RegionBlock block, Chunk chunk) {
      ChunkRegion region = block.region;
      int column = block.index / region.height;
      block.chunk = chunk;
      block.dirty = true;
      long x = (region.startX + column % region.diameter) << 4;
      long z = (region.startZ + column / region.diameter) << 4;
      return (x & 0x3FFFFFFL) << 38 | ((long)block.sectionIndex << 4 & 0xFFFL) << 26 | z & 0x3FFFFFFL;
   }

   public static long repackSection(RegionBlock block, Chunk chunk) {
      return chunk == null ? 0L : packSection(block, chunk);
   }

   public static void resetSection(RegionBlock block) {
      block.scheduled = false;
      block.dirty = true;
      block.built = null;
   }

   /**
    * Drops the finished builds not applied yet; those still running stay counted until they land.
    */
   public static void resetQueues(ChunkRegion region) {
      synchronized(region.syncList) {
         region.count -= region.syncList.size();
         region.syncList.clear();
      }
      if (region.pendingBlocks != null) {
         region.pendingBlocks.clear();
      }
   }

   /**
    * Drops the region's builds: results still running are not applied anywhere.
    */
   public static void release(ChunkRegion region) {
      for (RegionBlock block : region.blocks) {
         if (block != null) {
            resetSection(block);
            block.compiled = null;
         }
      }
      resetQueues(region);
      invalidateRegion(region);
   }

   /**
    * RenderGlobal's own part of loadRenderers: its render infos and its sky and star geometry.
    */
   public static void clearRenderState(RenderGlobal renderGlobal) {
      try {
         ((List)RenderOptimizer.renderInfoField.get(renderGlobal)).clear();
         for (Method method : new Method[] {RenderOptimizer.rebuildMethod, RenderOptimizer.renderSortMethod, RenderOptimizer.tickMethod}) {
            method.invoke(renderGlobal);
         }
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Grows or shrinks the window by delta chunks on each side around the same centre.
    */
   public static void resize(ChunkRegion region, WorldClient world, int delta) {
      region.radius += delta;
      region.diameter = (region.radius << 1) + 1;
      region.startX -= delta;
      region.startZ -= delta;
      int d = region.diameter;
      region.chunks = new Chunk[Bytecode.chunkSlots(d)];
      region.blocks = new RegionBlock[d * d * region.height];
      region.packedData = new long[region.blocks.length];
      region.visibleCounts = new short[region.blocks.length];
      IChunkProvider provider = world.func_72863_F();
      for (int z = 0; z < d; ++z) {
         for (int x = 0; x < d; ++x) {
            region.chunks[indexOf(x, z, d)] = provider.func_186026_b(region.startX + x, region.startZ + z);
         }
      }
      for (int i = 0; i < region.blocks.length; ++i) {
         region.blocks[i] = new RegionBlock(region, i, i % region.height);
         region.blocks[i].chunk = region.chunks[i / region.height];
      }
      invalidateRegion(region);
   }

   /**
    * Moves the chunk window by (dx, dz) columns; columns that come in are taken from the world.
    */
   public static void shiftChunks(WorldClient world, ChunkRegion region, int startX, int startZ, int dx, int dz) {
      int d = region.diameter;
      Chunk[] old = region.chunks.clone();
      IChunkProvider provider = world.func_72863_F();
      for (int z = 0; z < d; ++z) {
         for (int x = 0; x < d; ++x) {
            int ox = x + dx;
            int oz = z + dz;
            region.chunks[indexOf(x, z, d)] = ox >= 0 && ox < d && oz >= 0 && oz < d ? old[indexOf(ox, oz, d)] : provider.func_186026_b(startX + x, startZ + z);
         }
      }
   }

   /**
    * Moves the sections with their chunks; sections that come in start empty and dirty.
    */
   public static void shiftSections(ChunkRegion region, int startX, int startZ, int dx, int dz) {
      int d = region.diameter;
      int h = region.height;
      RegionBlock[] old = region.blocks.clone();
      long[] oldPacked = region.packedData.clone();
      short[] oldCounts = region.visibleCounts.clone();
      for (int z = 0; z < d; ++z) {
         for (int x = 0; x < d; ++x) {
            int ox = x + dx;
            int oz = z + dz;
            boolean kept = ox >= 0 && ox < d && oz >= 0 && oz < d;
            for (int y = 0; y < h; ++y) {
               int i = indexOf(x, z, d) * h + y;
               if (kept) {
                  int j = indexOf(ox, oz, d) * h + y;
                  (region.blocks[i] = old[j]).index = i;
                  region.packedData[i] = oldPacked[j];
                  region.visibleCounts[i] = oldCounts[j];
               } else {
                  RegionBlock block = region.blocks[i] = new RegionBlock(region, i, y);
                  Chunk chunk = region.chunks[indexOf(x, z, d)];
                  region.packedData[i] = chunk == null ? 0L : packSection(block, chunk);
                  region.visibleCounts[i] = 0;
               }
            }
         }
      }
   }

   /**
    * Camera position (0-2) and the six clipping planes (3-26) of the frustum, as the visibility
    * pass and the entity pass read them.
    */
   public static void updateFrustum(Frustum frustum, double[] camera) {
      camera[0] = readDouble(FrustumReflection.frustumField, frustum);
      camera[1] = readDouble(FrustumReflection.viewField, frustum);
      camera[2] = readDouble(FrustumReflection.cameraField, frustum);
      try {
         float[][] planes = ((ClippingHelper)FrustumReflection.clippingField.get(frustum)).field_78557_a;
         for (int p = 0; p < 6; ++p) {
            for (int k = 0; k < 4; ++k) {
               camera[3 + p * 4 + k] = planes[p][k];
            }
         }
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * False when one plane has the whole box (camera-relative) behind it.
    */
   static boolean boxVisible(double[] camera, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
      for (int p = 3; p < 27; p += 4) {
         double a = camera[p], b = camera[p + 1], c = camera[p + 2], w = camera[p + 3];
         if (a * (a > 0 ? maxX : minX) + b * (b > 0 ? maxY : minY) + c * (c > 0 ? maxZ : minZ) + w <= 0.0) {
            return false;
         }
      }
      return true;
   }

   /**
    * Sections of loaded chunks inside the frustum go to the other of the front and back lists,
    * which becomes nodeList (the layers drawn), and to blockList (the entity pass); those that
    * want a build go to ptrList, nearest first.
    */
   public static void updateVisibility(ChunkRegion region) {
      final double[] camera = region.camera;
      boolean toBack = region.nodeList == region.frontList && region.backList != null;
      List next = toBack ? region.backList : region.frontList;
      java.util.Set index = toBack ? region.backIndex : region.frontIndex;
      next.clear();
      index.clear();
      region.blockList.clear();
      region.ptrList.clear();
      for (int i = 0; i < region.blocks.length; ++i) {
         RegionBlock block = region.blocks[i];
         double x = originX(block) - camera[0], y = (block == null ? 0 : block.sectionIndex << 4) - camera[1], z = originZ(block) - camera[2];
         if (block == null || block.chunk == null || !boxVisible(camera, x, y, z, x + 16, y + 16, z + 16)) {
            region.visibleCounts[i] = 0;
            continue;
         }
         if (region.visibleCounts[i] < Short.MAX_VALUE) {
            ++region.visibleCounts[i];
         }
         // "/fccd advculling": built sections with nothing to draw stay out of the layer lists.
         if (!ModContainer.loading || block.compiled == null || !isEmpty(block.compiled)) {
            next.add(block);
            index.add(block);
         }
         region.blockList.add(block);
         if (block.dirty && !block.scheduled) {
            region.ptrList.add(block);
         }
      }
      Collections.sort(region.ptrList, new Comparator() {
         public int compare(Object a, Object b) {
            return Double.compare(distance((RegionBlock)a, camera), distance((RegionBlock)b, camera));
         }
      });
      region.nodeList = next;
   }

   static boolean isEmpty(int[][] layers) {
      for (int[] layer : layers) {
         if (layer != null && layer.length != 0) {
            return false;
         }
      }
      return true;
   }

   static int originX(RegionBlock block) {
      return block == null ? 0 : block.region.startX + block.index / block.region.height % block.region.diameter << 4;
   }

   static int originZ(RegionBlock block) {
      return block == null ? 0 : block.region.startZ + block.index / block.region.height / block.region.diameter << 4;
   }

   static double distance(RegionBlock block, double[] camera) {
      double x = originX(block) + 8 - camera[0], y = (block.sectionIndex << 4) + 8 - camera[1], z = originZ(block) + 8 - camera[2];
      return x * x + y * y + z * z;
   }

   public static boolean shouldBuild(RegionBlock block) {
      return block.dirty && block.chunk != null;
   }

   /**
    * Takes the block's dirty mark and builds it on a builder thread; the result waits in
    * syncList for applySyncedSections.
    */
   public static void scheduleBuild(final RegionBlock block) {
      block.scheduled = true;
      block.dirty = false;
      ++block.region.count;
      final Chunk chunk = block.chunk;
      builders.execute(new Runnable() {
         public void run() {
            try {
               block.built = buildSection(chunk, originX(block), block.sectionIndex << 4, originZ(block));
            } catch (RuntimeException e) {
               // The section is given back unbuilt, so the region's count of running builds holds.
               IntArrayUtil.logMessage(Log.WARN, "section build failed: " + e);
            } finally {
               block.region.syncList.add(block);
            }
         }
      });
   }

   /**
    * Vertex data per render layer: the model quads of every non-air block, moved to the block's
    * place in the section.
    */
   static int[][] buildSection(Chunk chunk, int originX, int originY, int originZ) {
      IntArrayList[] layers = new IntArrayList[EntityRenderPass.RENDER_LAYERS.length];
      BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
      for (int y = 0; y < 16; ++y) {
         for (int z = 0; z < 16; ++z) {
            for (int x = 0; x < 16; ++x) {
               IBlockState state = chunk.func_186032_a(x, originY + y, z);
               IBakedModel model;
               if (state.func_177230_c() == Blocks.field_150350_a || (model = GlStateBridge.getModelForState(state)) == null) {
                  continue;
               }
               int layer = state.func_177230_c().func_180664_k().ordinal();
               IntArrayList out = layers[layer] == null ? (layers[layer] = new IntArrayList(1024)) : layers[layer];
               long rand = MathHelper.func_180186_a(pos.func_181079_c(originX + x, originY + y, originZ + z));
               for (EnumFacing facing : RenderConstants.facings) {
                  for (Object quad : model.func_188616_a(state, facing, rand)) {
                     int[] data = ((BakedQuad)quad).func_178209_a();
                     for (int v = 0; v + 7 <= data.length; v += 7) {
                        out.add(Float.floatToRawIntBits(Float.intBitsToFloat(data[v]) + x));
                        out.add(Float.floatToRawIntBits(Float.intBitsToFloat(data[v + 1]) + y));
                        out.add(Float.floatToRawIntBits(Float.intBitsToFloat(data[v + 2]) + z));
                        for (int k = 3; k < 7; ++k) {
                           out.add(data[v + k]);
                        }
                     }
                  }
               }
            }
         }
      }
      int[][] result = new int[layers.length][];
      for (int i = 0; i < layers.length; ++i) {
         result[i] = layers[i] == null ? new int[0] : layers[i].toIntArray();
      }
      return result;
   }

   /**
    * Finished builds become the sections' compiled data, unless the section left the region
    * meanwhile.
    */
   public static void applySyncedSections(ChunkRegion region, List synced) {
      for (Object item : synced) {
         RegionBlock block = (RegionBlock)item;
         if (block.region == region && block.index < region.blocks.length && region.blocks[block.index] == block && block.scheduled) {
            block.compiled = block.built;
            block.scheduled = false;
         }
         block.built = null;
      }
   }

   /**
    * Marks every section the block box touches for a rebuild.
    */
   public static void markBlocksForUpdate(RenderGlobal renderGlobal, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
      ChunkRegion region = getRegion(renderGlobal);
      if (region == null) {
         return;
      }
      int d = region.diameter;
      for (int sz = (minZ >> 4) - region.startZ; sz <= (maxZ >> 4) - region.startZ; ++sz) {
         for (int sx = (minX >> 4) - region.startX; sx <= (maxX >> 4) - region.startX; ++sx) {
            if (sx < 0 || sx >= d || sz < 0 || sz >= d) {
               continue;
            }
            for (int sy = Math.max(0, minY >> 4); sy <= Math.min(region.height - 1, maxY >> 4); ++sy) {
               RegionBlock block = region.blocks[indexOf(sx, sz, d) * region.height + sy];
               if (block != null) {
                  block.dirty = true;
               }
            }
         }
      }
   }

   /**
    * Buffer mode of a new region: 1 (vertex arrays) when the buffer path runs, else 0 (one
    * client-side array per section and layer).
    */
   public static byte bufferMode() {
      return (byte)(FeatureFlags2.optiFineOffB ? 1 : 0);
   }
}
