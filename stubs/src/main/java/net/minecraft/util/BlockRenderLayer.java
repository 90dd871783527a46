// Stand-in for Minecraft's net.minecraft.util.BlockRenderLayer: only what this project calls.
// The project takes values(), so all four layers are here.
package net.minecraft.util;

public enum BlockRenderLayer {
   SOLID,
   CUTOUT_MIPPED,
   CUTOUT,
   TRANSLUCENT;
}
