// Stand-in for Forge's net.minecraftforge.fml.relauncher.Side: only what this project calls.
package net.minecraftforge.fml.relauncher;

public enum Side {
   CLIENT, SERVER;
}
