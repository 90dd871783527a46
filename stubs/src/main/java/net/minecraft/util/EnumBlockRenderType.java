// Stand-in for Minecraft's net.minecraft.util.EnumBlockRenderType: only what this project calls.
package net.minecraft.util;

public enum EnumBlockRenderType {
}
