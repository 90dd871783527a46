// Stand-in for Forge's net.minecraftforge.fml.common.network.FMLNetworkEvent: only what this project calls.
package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.eventhandler.Event;

public class FMLNetworkEvent extends Event {
   public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
   }
}
