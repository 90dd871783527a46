/*
 * Forge mod entry point with a fixed id that accepts any remote version; its only work is calling
 * LoggerInit.init during pre-initialization.
 */
package miteren;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.Mod.EventHandler;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(acceptableRemoteVersions = "*", name = "fc-dummy", modid = "fc-dummy", version = "0")
public class DummyMod
{
    @EventHandler
    public void onPreInit(FMLPreInitializationEvent event)
    {
        LoggerInit.init();
    }
}
