package miteren;

import java.lang.reflect.Field;

import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public final class ReflectionHooks {

  static final boolean assertionsOff;
  public static final int mode = LightingHelper.getMaxBlockId();
  public static final Field shadowPassField =
          (assertionsOff = IntArrayUtil.isModPresent(CoreModPlugin.ShadersMod))
          ?
          IntArrayUtil.fieldByName("shadersmodcore.client.Shaders", "isShadowPass")
          :
          null;

  static {
    if (IntArrayUtil.isModPresent(CoreModPlugin.NotEnoughIds)) {
      IntArrayUtil.lookupField(ExtendedBlockStorage.class, "block16BArray", false);
    }
  }
}
