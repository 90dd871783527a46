// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderManager: only what this project calls.
// It keeps the view it is given; it has no entity renderers, so it draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.world.World;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;

public class RenderManager {
   private World world;
   private FontRenderer fontRenderer;
   private Entity viewEntity;
   private Entity pointedEntity;
   private GameSettings options;
   private float partialTicks;
   private double renderPosX;
   private double renderPosY;
   private double renderPosZ;

   public void func_180597_a(World world, FontRenderer font, Entity viewEntity, Entity pointedEntity, GameSettings settings, float partialTicks) {
      this.world = world;
      this.fontRenderer = font;
      this.viewEntity = viewEntity;
      this.pointedEntity = pointedEntity;
      this.options = settings;
      this.partialTicks = partialTicks;
   }

   public void func_178628_a(double x, double y, double z) {
      this.renderPosX = x;
      this.renderPosY = y;
      this.renderPosZ = z;
   }

   /** Whether the entity would be drawn: in range of the camera and its box in the frustum. */
   public boolean func_178635_a(Entity entity, ICamera camera, double x, double y, double z) {
      return entity.func_145770_h(x, y, z) && camera.func_78546_a(entity.func_184177_bl());
   }

   /** Whether the entity's renderer draws a second pass; there are no renderers. */
   public boolean func_188390_b(Entity entity) {
      return false;
   }

   public void func_188388_a(Entity entity, float partialTicks, boolean debug) {
   }

   public void func_188389_a(Entity entity, float partialTicks) {
   }
}
