/*
 * Subscribes to Forge events. Constructing an instance registers it on MinecraftForge.EVENT_BUS,
 * after which fog, world-render, tick, connection, world, overlay, entity and chunk events reach
 * its handlers. Fog is cleared except in two materials or under one effect. The other handlers
 * forward to LightingHelper or ChunkCacheUtil, and some are gated by FeatureFlags2 flags read at
 * each event.
 */
package miteren;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import org.lwjgl.opengl.GL11;

public class RenderEventHandler {
    /**
     * Each construction registers again, so two instances would each receive every event and the
     * forwarded work would run twice.
     */
    public RenderEventHandler() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Fog is left alone when the view state's material is field_151586_h or field_151587_i, or
     * when a living entity has field_76440_q; otherwise density becomes 0.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onFogDensity(EntityViewRenderEvent.FogDensity event) {
        final Material material = event.getState().func_185904_a();
        final Entity entity = event.getEntity();
        if (material == Material.field_151586_h || material == Material.field_151587_i || entity instanceof EntityLivingBase && ((EntityLivingBase) entity).func_70644_a(MobEffects.field_76440_q)) {
            return;
        }
        // Forge uses a FogDensity event's density only when the event is canceled, so both calls
        // are needed.
        event.setDensity(0.0f);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        // At the end of world rendering this sets the polygon mode and the texture environment
        // mode. It does so only once ModContainer.initialized is set (/fccd wireframe) and rendering is enabled.
        if (ModContainer.initialized && FeatureFlags2.optiFineAndBootstrap) {
            GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);
            GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
        }
    }

    /**
     * This is gated by optiFineOffA, not the flag the chunk handlers use; RenderTickEvent fires at
     * both phases, so ChunkCacheUtil sees each frame twice.
     */
    @SubscribeEvent
    public void onRenderTick(TickEvent.RenderTickEvent event) {
        if (FeatureFlags2.optiFineOffA) {
            ChunkCacheUtil.onRenderTick(event);
        }
    }

    /**
     * This handler and the next three forward every event unconditionally, whatever the flags are.
     */
    @SubscribeEvent
    public void onClientConnected(FMLNetworkEvent.ClientConnectedToServerEvent event) {
        LightingHelper.onClientConnected();
    }

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        LightingHelper.onWorldLoad();
    }

    @SubscribeEvent
    public void onOverlayText(RenderGameOverlayEvent.Text event) {
        LightingHelper.onOverlayText(event);
    }

    @SubscribeEvent
    public void onEntityJoin(EntityJoinWorldEvent event) {
        LightingHelper.onEntityJoin(event);
    }

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        // Load and unload test the same flag, so cache entries are added and removed in pairs.
        // Toggling optiFineAndBootstrap while chunks are loaded can leave them unpaired.
        if (FeatureFlags2.optiFineAndBootstrap) {
            ChunkCacheUtil.onChunkLoad(event.getChunk());
        }
    }

    @SubscribeEvent
    public void onChunkUnload(ChunkEvent.Unload event) {
        if (FeatureFlags2.optiFineAndBootstrap) {
            ChunkCacheUtil.onChunkUnload(event.getChunk());
        }
    }
}
