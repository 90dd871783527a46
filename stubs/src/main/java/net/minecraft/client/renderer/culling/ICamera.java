// Stand-in for Minecraft's net.minecraft.client.renderer.culling.ICamera: only what this project calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.util.math.AxisAlignedBB;

public interface ICamera {
   boolean func_78546_a(AxisAlignedBB box);

   void func_78547_a(double x, double y, double z);
}
