package miteren;

import java.util.Collection;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * Server-side PlayerSource. There is no client thread and no local player; chunk lists come from
 * the server chunk provider.
 */
public class eU implements PlayerSource {
    @Override
    public final boolean isActive() {
        return false;
    }
    
    @Override
    public final boolean isReady() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        return server != null && server.func_152345_ab();
    }
    
    @Override
    public final EntityPlayer getPlayer() {
        return null;
    }
    
    @Override
    public final Collection getEntities(World world) {
        return ((ChunkProviderServer)world.func_72863_F()).func_189548_a();
    }
}
