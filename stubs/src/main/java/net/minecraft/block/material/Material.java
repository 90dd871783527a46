// Stand-in for Minecraft's net.minecraft.block.material.Material: only what this project calls.
package net.minecraft.block.material;

public class Material {
   /** Water. */
   public static final Material field_151586_h = new Material();
   /** Lava. */
   public static final Material field_151587_i = new Material();
}
