// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: only what this project calls.
// The thread that makes the server is its server thread. Its main, the dedicated server's, says
// that it started, from which class loader and with which arguments.
package net.minecraft.server;

import java.util.Arrays;

public class MinecraftServer {
   private final Thread serverThread = Thread.currentThread();

   public static void main(String[] args) {
      System.out.println("stand-in server started: " + MinecraftServer.class.getName() + " in "
            + MinecraftServer.class.getClassLoader().getClass().getName() + " with " + Arrays.toString(args));
   }

   public boolean func_152345_ab() {
      return Thread.currentThread() == serverThread;
   }
}
