// Stand-in for Minecraft's net.minecraft.client.renderer.culling.Frustum: only what this project calls.
package net.minecraft.client.renderer.culling;

public class Frustum implements ICamera {
   /** Read by type and by name. */
   private ClippingHelper clippingHelper;
   private double field_78550_b;
   private double field_78551_c;
   private double field_78549_d;
}
