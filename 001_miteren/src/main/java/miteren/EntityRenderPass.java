/*
 * Draws the entities and tile entities of the chunk sections in a RenderGlobal's chunk region for
 * the current Forge render pass, and keeps counts for the debug line. renderEntities prepares the
 * render manager at the region's camera position and walks the entity map of each section. It
 * draws the entities that pass the render-pass, camera and view-entity checks, then gives queued
 * entities a second draw and hands tile entities to ChunkCacheUtil. The static lists are shared
 * and cleared after use, so two calls must not run at once. getDebugString reads the counts
 * written by the pass 0 run.
 */
package miteren;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.MinecraftForgeClient;

import org.lwjgl.BufferUtils;

public class EntityRenderPass
{
	public static String getDebugString(final RenderGlobal globalRenderer) {
		// The total is never below the rendered count. For example, 40 rendered against a list of
		// 35 reports 40/40.
		final int renderedEntities = EntityRenderPass.renderedCount;
		final int totalEntities = Math.max(renderedEntities, globalRenderer.field_72769_h.field_72996_f.size());
		final int tileEntities = EntityRenderPass.tileEntityCount;
		return String.format("E: %d/%d, TE: %d", renderedEntities, totalEntities, tileEntities);
	}
	
	/**
	 * Does nothing when rg has no chunk region. The camera position is read from the region's
	 * camera array.
	 */
	public static void renderEntities(final RenderGlobal rg, final Entity renderViewEntity, final ICamera camera, final float partialTicks) {
		final ChunkRegion chunkRegion;
		// With no region nothing is drawn, and the debug counts keep their previous values.
		if ((chunkRegion = ChunkCacheUtil.getChunkRegion(rg)) == null) {
			return;
		}
		final double[] cameraPos = chunkRegion.camera;
		final double cameraX = ChunkCacheUtil.xOf(cameraPos);
		final double cameraY = ChunkCacheUtil.yOf(cameraPos);
		final double cameraZ = ChunkCacheUtil.zOf(cameraPos);
		final Minecraft mc = Minecraft.func_71410_x();
		final RenderManager renderManager = mc.func_175598_ae();
		final int pass = MinecraftForgeClient.getRenderPass();
		renderManager.func_180597_a(rg.field_72769_h, mc.field_71466_p, renderViewEntity, mc.field_147125_j, mc.field_71474_y, partialTicks);
		renderManager.func_178628_a(cameraX, cameraY, cameraZ);
		mc.field_71460_t.func_180436_i();
		ChunkCacheUtil.preRenderEntities(renderManager, rg.field_72769_h, cameraX, cameraY, cameraZ, pass, partialTicks);
		final Minecraft minecraft = Minecraft.func_71410_x();
		final RenderManager renderManager2 = minecraft.func_175598_ae();
		final EntityPlayerSP entityPlayerSP = minecraft.field_71439_g;
		final Entity entity = renderViewEntity;
		// The view entity itself is drawn only in third person or while it sleeps
		final boolean renderSelf = minecraft.field_71474_y.field_74320_O != 0 || (entity instanceof EntityLivingBase && ((EntityLivingBase)entity).func_70608_bn());
		// Reused static lists that start empty on each call, because the clears below empty them
		// before the method returns.
		final List entitiesToRender = EntityRenderPass.deferredEntities;
		final List particlesToRender = EntityRenderPass.deferredParticles;
		int rendered = 0;
		for (final RegionBlock section : (List<RegionBlock>)ChunkCacheUtil.getChunkRegion(rg).blockList) {
			final Chunk chunk;
			if ((chunk = section.chunk) == null) {
				// With assertions enabled for AssertionFlags the flag is false, so a section
				// without a chunk throws AssertionError. Otherwise the section is skipped.
				assert AssertionFlags.$assertionsDisabled;
				continue;
			}
			// Picks the entity map at sectionIndex from the chunk's array, so only this section's
			// entities are visited.
			final ClassInheritanceMultiMap chunkEntities = chunk.func_177429_s()[section.sectionIndex];
			if (chunkEntities.isEmpty()) {
				continue;
			}
			for (final Iterator iterator = chunkEntities.iterator(); iterator.hasNext();) {
				final Entity entity2 = (Entity)iterator.next();
				// Entities that Forge does not assign to the current pass are left for the pass
				// that owns them.
				if (!entity2.shouldRenderInPass(pass)) {
					continue;
				}
				// An entity is skipped only if it fails both the camera test and the second check
				// against the local player. Passing either one keeps it.
				if (!renderManager2.func_178635_a(entity2, camera, cameraX, cameraY, cameraZ) && !entity2.func_184215_y(entityPlayerSP)) {
					continue;
				}
				// The view entity is drawn only when renderSelf allowed it above.
				if (entity2 == entity && !renderSelf) {
					continue;
				}
				renderManager2.func_188388_a(entity2, partialTicks, false);
				// Each drawn entity raises rendered, which becomes the debug count when the pass
				// is 0.
				++rendered;
				// Entities the manager accepts here are queued and drawn a second time after all
				// sections are done.
				if (renderManager2.func_188390_b(entity2)) {
					entitiesToRender.add(entity2);
				}
				// Entities accepted by the RenderGlobal check against the view entity are
				// collected in the second list.
				if (!rg.func_184383_a(entity2, entity, camera)) {
					continue;
				}
				particlesToRender.add(entity2);
			}
		}
		// The second draw runs only after all first draws, and the list is emptied so the next
		// call starts empty.
		if (!entitiesToRender.isEmpty()) {
			for (final Entity entity3 : (List<Entity>)entitiesToRender) {
				renderManager2.func_188389_a(entity3, partialTicks);
			}
			entitiesToRender.clear();
		}
		if (!particlesToRender.isEmpty()) {
			// Emptied so the list does not grow across frames.
			particlesToRender.clear();
		}
		TileEntityRendererDispatcher.field_147556_a.func_190056_a(rg.field_72769_h, mc.func_110434_K(), mc.field_71466_p, renderViewEntity, mc.field_71476_x, partialTicks);
		// The dispatcher's three static coordinates are set to the region camera position before
		// any tile entity is drawn.
		TileEntityRendererDispatcher.field_147554_b = cameraX;
		TileEntityRendererDispatcher.field_147555_c = cameraY;
		TileEntityRendererDispatcher.field_147552_d = cameraZ;
		RenderHelper.func_74519_b();
		// ChunkCacheUtil draws the region's tile entities for this pass and returns how many it
		// drew, which feeds the debug count.
		final int tileEntityCount = ChunkCacheUtil.renderTileEntities(chunkRegion, cameraPos, pass, partialTicks);
		// Debug counters only track the first pass
		if (pass == 0) {
			EntityRenderPass.renderedCount = rendered;
			EntityRenderPass.tileEntityCount = tileEntityCount;
		}
	}
	
	/**
	 * Written only in pass 0 and read by getDebugString.
	 */
	private static int renderedCount;
	private static int tileEntityCount;
	/**
	 * Cached once, because values() returns a fresh array on each call.
	 */
	public static final BlockRenderLayer[] RENDER_LAYERS;
	public static final int CHUNK_SIZE;
	public static final int PARTICLE_SIZE;
	public static final int ENTITY_SIZE;
	public static final int TILE_SIZE;
	/**
	 * Shared by every call of renderEntities and emptied before it returns.
	 */
	private static List deferredEntities;
	private static List deferredParticles;
	public static LongBitSet renderHelper;
	public static ResourceHandle previousState;
	public static ResourceHandle currentState;
	public static ResourceHandle overlayState;
	public static final IntBuffer matrixBuffer;
	public static final IntBuffer viewportBuffer;
	
	static {
		RENDER_LAYERS = BlockRenderLayer.values();
		// These sizes depend on optiFineOffB as read at class load. Later config changes do not
		// affect them.
		TILE_SIZE = (FeatureFlags2.optiFineOffB ? 16 : 28);
		ENTITY_SIZE = (FeatureFlags2.optiFineOffB ? 8 : 12);
		CHUNK_SIZE = (FeatureFlags2.optiFineOffB ? 12 : 16);
		PARTICLE_SIZE = (FeatureFlags2.optiFineOffB ? 6 : 24);
		// Each buffer is a direct LWJGL buffer of 4096 ints (16384 bytes).
		matrixBuffer = BufferUtils.createIntBuffer(4096);
		viewportBuffer = BufferUtils.createIntBuffer(4096);
		EntityRenderPass.renderHelper = null;
		EntityRenderPass.deferredEntities = new ArrayList();
		EntityRenderPass.deferredParticles = new ArrayList();
	}
}
