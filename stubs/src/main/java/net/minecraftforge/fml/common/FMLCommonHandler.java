// Stand-in for Forge's net.minecraftforge.fml.common.FMLCommonHandler: only what this project calls.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
   private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

   public static FMLCommonHandler instance() {
      return INSTANCE;
   }

   /** The stand-in game is the client distribution. */
   public Side getSide() {
      return Side.CLIENT;
   }

   /** The stand-in client runs no integrated server. */
   public MinecraftServer getMinecraftServerInstance() {
      return null;
   }
}
