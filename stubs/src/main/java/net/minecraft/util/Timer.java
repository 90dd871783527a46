// Stand-in for Minecraft's net.minecraft.util.Timer: only what this project calls.
package net.minecraft.util;

public class Timer {
}
