// Stand-in for Minecraft's net.minecraft.entity.Entity: only what this project calls.
package net.minecraft.entity;

public class Entity {
   public double field_70165_t;
   public double field_70161_v;

   /** Whether this entity rides, or is ridden by, the other; stand-in entities ride nothing. */
   public boolean func_184215_y(Entity other) {
      return false;
   }

   /** Forge: entities draw in the first render pass. */
   public boolean shouldRenderInPass(int pass) {
      return pass == 0;
   }
}
