// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.ItemCameraTransforms: only what this project calls.
package net.minecraft.client.renderer.block.model;

public class ItemCameraTransforms {
   public static final ItemCameraTransforms field_178357_a = new ItemCameraTransforms(
      ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a,
      ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a);

   private final ItemTransformVec3f thirdPersonLeft;
   private final ItemTransformVec3f thirdPersonRight;
   private final ItemTransformVec3f firstPersonLeft;
   private final ItemTransformVec3f firstPersonRight;
   private final ItemTransformVec3f head;
   private final ItemTransformVec3f gui;
   private final ItemTransformVec3f ground;
   private final ItemTransformVec3f fixed;

   public ItemCameraTransforms(ItemTransformVec3f thirdPersonLeft, ItemTransformVec3f thirdPersonRight, ItemTransformVec3f firstPersonLeft,
         ItemTransformVec3f firstPersonRight, ItemTransformVec3f head, ItemTransformVec3f gui, ItemTransformVec3f ground, ItemTransformVec3f fixed) {
      this.thirdPersonLeft = thirdPersonLeft;
      this.thirdPersonRight = thirdPersonRight;
      this.firstPersonLeft = firstPersonLeft;
      this.firstPersonRight = firstPersonRight;
      this.head = head;
      this.gui = gui;
      this.ground = ground;
      this.fixed = fixed;
   }

   public static enum TransformType {
      THIRD_PERSON_LEFT_HAND,
      THIRD_PERSON_RIGHT_HAND,
      FIRST_PERSON_LEFT_HAND,
      FIRST_PERSON_RIGHT_HAND;
   }
}
