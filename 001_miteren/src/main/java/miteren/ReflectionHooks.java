package miteren;

import java.lang.reflect.Field;

import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public final class ReflectionHooks {

  static final boolean shadersModLoaded;
  public static final int maxBlockId = LightingHelper.getMaxBlockId();
  public static final Field shadowPassField =
          (shadersModLoaded = Bytecode.isModLoaded(CoreModPlugin.ShadersMod))
          ?
          IntArrayUtil.fieldByName("shadersmodcore.client.Shaders", "isShadowPass")
          :
          null;

  static {
    if (Bytecode.isModLoaded(CoreModPlugin.NotEnoughIds)) {
      Bytecode.findField(ExtendedBlockStorage.class, "block16BArray", false);
    }
  }
}
