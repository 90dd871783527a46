// Stand-in for Minecraft's net.minecraft.entity.Entity: only what this project calls.
package net.minecraft.entity;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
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

   public World field_70170_p;
   private AxisAlignedBB boundingBox;

   public AxisAlignedBB func_174813_aQ() {
      return boundingBox;
   }

   public void func_174826_a(AxisAlignedBB box) {
      boundingBox = box;
   }

   /** The box other entities collide with; most entities have none. */
   public AxisAlignedBB func_70046_E() {
      return null;
   }
}
