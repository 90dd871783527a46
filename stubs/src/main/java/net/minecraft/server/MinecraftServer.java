// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: only what this project calls, and
// the host's part of starting: one world, Forge's about-to-start and starting hooks, the command
// manager, and the console, whose typed lines run as the server and whose replies print.
// The thread that makes the server is its server thread.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class MinecraftServer implements ICommandSender {
   private final Thread serverThread = Thread.currentThread();
   private final CommandHandler commandManager = new CommandHandler();
   public WorldServer[] worlds = new WorldServer[0];

   /** The dedicated server: the mods load on the server side, it starts, then reads its console. */
   public static void main(String[] args) throws IOException {
      System.out.println("stand-in server started: " + MinecraftServer.class.getName() + " in "
            + MinecraftServer.class.getClassLoader().getClass().getName() + " with " + Arrays.toString(args));
      FMLCommonHandler.instance().beginLoading(Side.SERVER);
      MinecraftServer server = new MinecraftServer();
      server.startServer();
      server.runConsole(new BufferedReader(new InputStreamReader(System.in)));
   }

   public boolean func_152345_ab() {
      return Thread.currentThread() == serverThread;
   }

   public CommandHandler getCommandManager() {
      return commandManager;
   }

   public void startServer() {
      FMLCommonHandler.instance().handleServerAboutToStart(this);
      worlds = new WorldServer[] { new WorldServer() };
      FMLCommonHandler.instance().handleServerStarting(this);
   }

   /** Runs each typed line until the input ends. */
   public void runConsole(BufferedReader in) throws IOException {
      for (String line; (line = in.readLine()) != null;) {
         if (!line.trim().isEmpty()) {
            commandManager.executeCommand(this, line.trim());
         }
      }
   }

   public void func_145747_a(ITextComponent component) {
      System.out.println(component.getUnformattedText());
   }

   /** The console may run every command. */
   public boolean func_70003_b(int permissionLevel, String commandName) {
      return true;
   }

   public World func_130014_f_() {
      return worlds[0];
   }

   public Vec3d func_174791_d() {
      return new Vec3d(0.0D, 0.0D, 0.0D);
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
