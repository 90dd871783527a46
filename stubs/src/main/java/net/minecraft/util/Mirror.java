// Stand-in for Minecraft's net.minecraft.util.Mirror: only what this project calls.
package net.minecraft.util;

public enum Mirror {
}
