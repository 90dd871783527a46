// Stand-in for Forge's net.minecraftforge.fml.common.FMLCommonHandler: only what this project calls.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
   private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

   public static FMLCommonHandler instance() {
      return INSTANCE;
   }

   /** The stand-in game is the client distribution unless its main says otherwise. */
   private Side side = Side.CLIENT;

   private MinecraftServer server;

   public Side getSide() {
      return side;
   }

   /** The running server, once it is about to start. */
   public MinecraftServer getMinecraftServerInstance() {
      return server;
   }

   /** The game's main, on its side: the mods are loaded and pre-initialized. */
   public void beginLoading(Side side) {
      this.side = side;
      Loader.instance().loadMods();
      Loader.instance().preinitializeMods();
   }

   public void handleServerAboutToStart(MinecraftServer server) {
      this.server = server;
      Loader.instance().serverAboutToStart(server);
   }

   public void handleServerStarting(MinecraftServer server) {
      Loader.instance().serverStarting(server);
   }
}
