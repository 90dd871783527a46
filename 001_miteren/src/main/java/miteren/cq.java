/*
 * PlayerSource for the client side. It answers thread checks through Minecraft's and the
 * integrated server's func_152345_ab, and returns the client player. It lists loaded chunks from
 * whichever chunk provider the world has. Construction clamps the render distance to the config
 * limit unless OptiFine is loaded, then calls GlStateBridge.initialize.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.lang.reflect.Field;
import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ChunkProviderClient;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class cq implements PlayerSource {
    @Override
    public final boolean isActive() {
        return Minecraft.func_71410_x().func_152345_ab();
    }
    
    /**
     * Located by type once, when the class initializes, and reused for every client-world lookup.
     */
    private static Field loadedChunkMapField = Bytecode.findFieldByType(ChunkProviderClient.class, Long2ObjectMap.class);
    
    @Override
    public final boolean isReady() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        // False when there is no server instance or the check on it fails.
        if(server != null && server.func_152345_ab()) {
            return true;
        }
        return false;
    }
    
    @Override
    public final EntityPlayer getPlayer() {
        return Minecraft.func_71410_x().field_71439_g;
    }
    
    @Override
    public final Collection getEntities(World world) {
        // field_72995_K selects the client path; any other world's provider is cast to
        // ChunkProviderServer, which fails for a different provider type.
        if(world.field_72995_K) {
            //the client chunk provider keeps its chunks in a private map
            return ((Long2ObjectMap)Bytecode.getFieldValue(loadedChunkMapField, world.func_72863_F())).values();
        }
        
        return ((ChunkProviderServer)world.func_72863_F()).func_189548_a();
    }
    
    public cq() {
        if(!Bytecode.isModLoaded(CoreModPlugin.OptiFine)) {
            int maxRenderDistance = Bytecode.toInt(FcBootstrap.getConfig().clientSettings.maxRenderDistance);
            
            // Passes the configured limit to the RENDER_DISTANCE option's func_148263_a.
            GameSettings.Options.RENDER_DISTANCE.func_148263_a(maxRenderDistance);
            
            // Lowers only a current value above the limit; for example 32 with a limit of 16
            // becomes 16, while 8 stays 8.
            if(Minecraft.func_71410_x().field_71474_y.field_151451_c > maxRenderDistance) {
                Minecraft.func_71410_x().field_71474_y.field_151451_c = maxRenderDistance;
            }
        }
        
        // Runs whether or not OptiFine is loaded.
        GlStateBridge.initialize();
    }
}
