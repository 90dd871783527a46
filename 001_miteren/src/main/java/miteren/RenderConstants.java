/*
 * Static rendering constants computed once, when the class initializes. These are GlStateBridge
 * indices for the four hand camera transforms, a facing table, two shared scratch matrices, a stub
 * vertex buffer, a 16-double buffer and the client's item colours. The scratch matrices and
 * buffers are shared mutable objects, not per-caller copies.
 */
package miteren;

import java.nio.DoubleBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.util.EnumFacing;

import org.lwjgl.BufferUtils;

public class RenderConstants
{
   public static final DoubleBuffer matrixBuffer;
   public static final ItemColors itemColors;
   public static final Matrix4f2 scratchA;
   public static final int thirdPersonRightHand;
   public static final Matrix4f2 scratchB;
   static final boolean assertionsOff = !RenderConstants.class.desiredAssertionStatus();
   /**
    * Six directions followed by null, so index 6 yields null.
    */
   public static final EnumFacing[] facings = { EnumFacing.DOWN, EnumFacing.UP, EnumFacing.NORTH, EnumFacing.SOUTH, EnumFacing.WEST, EnumFacing.EAST, null };
   /**
    * This initializer runs before the static block, in textual order; the other three hand indices
    * are set inside the block.
    */
   public static final int thirdPersonLeftHand = GlStateBridge.getTransformIndex(ItemCameraTransforms.TransformType.THIRD_PERSON_LEFT_HAND);
   public static final int firstPersonRightHand;
   public static final int firstPersonLeftHand;
   public static final StubVertexBuffer cache;
   
   static
   {
      thirdPersonRightHand = GlStateBridge.getTransformIndex(ItemCameraTransforms.TransformType.THIRD_PERSON_RIGHT_HAND);
      firstPersonLeftHand = GlStateBridge.getTransformIndex(ItemCameraTransforms.TransformType.FIRST_PERSON_LEFT_HAND);
      firstPersonRightHand = GlStateBridge.getTransformIndex(ItemCameraTransforms.TransformType.FIRST_PERSON_RIGHT_HAND);
      cache = new StubVertexBuffer();
      // Direct buffer from LWJGL with room for 16 doubles, one 4×4 matrix.
      matrixBuffer = BufferUtils.createDoubleBuffer(16);
      scratchB = new Matrix4f2();
      scratchA = new Matrix4f2();
      // Read once when the class initializes, from the object that Minecraft.func_71410_x()
      // returns at that moment.
      itemColors = Minecraft.func_71410_x().getItemColors();
   }
}
