// Stand-in for Minecraft's net.minecraft.client.main.Main: says that it started, from which class
// loader and with which arguments; then the host's part of a client game: the mods load on the
// client side, a world is entered on an integrated server with the player in it, and, given
// --console, typed lines run as the player, the client's own commands first, the rest on the
// server, as chat lines do.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class Main {
	
	public static void main(String[] args) throws IOException {
		System.out.println("stand-in game started: " + Main.class.getName() + " in "
				+ Main.class.getClassLoader().getClass().getName() + " with " + Arrays.toString(args));
		Minecraft minecraft = new Minecraft();
		FMLCommonHandler.instance().beginLoading(Side.CLIENT);
		MinecraftServer server = new MinecraftServer();
		server.startServer();
		EntityPlayerSP player = new EntityPlayerSP();
		minecraft.field_71439_g = player;
		server.worlds[0].spawnEntityInWorld(player);
		if (Arrays.asList(args).contains("--console")) {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (!line.isEmpty() && ClientCommandHandler.instance.executeCommand(player, line) == 0) {
					server.getCommandManager().executeCommand(player, line);
				}
			}
		}
	}
	
}
