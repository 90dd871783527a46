// Stand-in for Minecraft's net.minecraft.util.math.RayTraceResult: only what this project calls.
package net.minecraft.util.math;

public class RayTraceResult {
}
