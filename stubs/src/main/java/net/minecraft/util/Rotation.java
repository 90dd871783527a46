// Stand-in for Minecraft's net.minecraft.util.Rotation: only what this project calls.
package net.minecraft.util;

public enum Rotation {
}
