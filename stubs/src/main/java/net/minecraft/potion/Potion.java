// Stand-in for Minecraft's net.minecraft.potion.Potion: only what this project calls.
package net.minecraft.potion;

public class Potion {
}
