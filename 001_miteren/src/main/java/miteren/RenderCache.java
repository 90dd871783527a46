/*
 * Static render lookups captured once from the running Minecraft client when the class
 * initializes: block model shapes, block colors, the UP facing ordinal, three shade factors and
 * the fluid renderer. The client instance must already exist by then, because every initializer
 * reads it.
 */
package miteren;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockFluidRenderer;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.util.EnumFacing;

final class RenderCache {
    public static final int upFacing;

    public static final BlockModelShapes blockModelShapes;

    public static final BlockColors blockColors;
    
    public static final float shadeColors[];
    
    public static final BlockFluidRenderer fluidRenderer;
    
    static {
        blockModelShapes = Minecraft.func_71410_x().func_175602_ab().func_175023_a();
        blockColors = Minecraft.func_71410_x().func_184125_al();
        
        shadeColors = new float[] {0.5F, 0.8F, 0.6F};
        
        upFacing = EnumFacing.UP.ordinal();
        
        // The fluid renderer is found by reading the BlockRendererDispatcher field whose type is
        // BlockFluidRenderer.
        fluidRenderer = (BlockFluidRenderer)Bytecode.getFieldValueByType(BlockRendererDispatcher.class, BlockFluidRenderer.class, Minecraft.func_71410_x().func_175602_ab());
    }
}
