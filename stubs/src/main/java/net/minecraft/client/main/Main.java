// Stand-in for Minecraft's net.minecraft.client.main.Main: says that it started, from which class
// loader and with which arguments.
package net.minecraft.client.main;

import java.util.Arrays;

public class Main {
	
	public static void main(String[] args) {
		System.out.println("stand-in game started: " + Main.class.getName() + " in "
				+ Main.class.getClassLoader().getClass().getName() + " with " + Arrays.toString(args));
	}
	
}
