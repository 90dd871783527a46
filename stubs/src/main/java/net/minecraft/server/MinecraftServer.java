// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: only what this project calls.
// The thread that makes the server is its server thread.
package net.minecraft.server;

public class MinecraftServer {
   private final Thread serverThread = Thread.currentThread();

   public boolean func_152345_ab() {
      return Thread.currentThread() == serverThread;
   }

   private volatile boolean running = true;
   private int tickCounter;

   public boolean func_71278_l() {
      return running;
   }

   public void func_71263_m() {
      running = false;
   }

   /** One server tick. */
   public void func_71217_p() {
      ++tickCounter;
   }
}
