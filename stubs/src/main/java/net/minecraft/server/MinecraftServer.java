// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: only what this project calls.
// The thread that makes the server is its server thread.
package net.minecraft.server;

public class MinecraftServer {
   private final Thread serverThread = Thread.currentThread();

   public boolean func_152345_ab() {
      return Thread.currentThread() == serverThread;
   }
}
