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

   public ItemTransformVec3f func_181688_b(TransformType type) {
      switch (type) {
         case THIRD_PERSON_LEFT_HAND: return thirdPersonLeft;
         case THIRD_PERSON_RIGHT_HAND: return thirdPersonRight;
         case FIRST_PERSON_LEFT_HAND: return firstPersonLeft;
         case FIRST_PERSON_RIGHT_HAND: return firstPersonRight;
         case HEAD: return head;
         case GUI: return gui;
         case GROUND: return ground;
         case FIXED: return fixed;
         default: return ItemTransformVec3f.field_178366_a;
      }
   }

   public static enum TransformType {
      NONE,
      THIRD_PERSON_LEFT_HAND,
      THIRD_PERSON_RIGHT_HAND,
      FIRST_PERSON_LEFT_HAND,
      FIRST_PERSON_RIGHT_HAND,
      HEAD,
      GUI,
      GROUND,
      FIXED;
   }
}
