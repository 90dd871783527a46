// Stand-in for Minecraft's net.minecraft.util.math.AxisAlignedBB: only what this project calls.
package net.minecraft.util.math;

public class AxisAlignedBB {
}
