// Stand-in for Forge's net.minecraftforge.fml.common.registry.FinalFieldHelper: writes a static
// final field by clearing FINAL in the Field object's modifiers, which runtimes from 12 on refuse.
package net.minecraftforge.fml.common.registry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FinalFieldHelper {
   private static Field modifiersField;

   public static Field makeWritable(Field f) throws ReflectiveOperationException {
      f.setAccessible(true);
      if (modifiersField == null) {
         modifiersField = Field.class.getDeclaredField("modifiers");
         modifiersField.setAccessible(true);
      }
      modifiersField.setInt(f, f.getModifiers() & ~Modifier.FINAL);
      return f;
   }

   public static void setStaticFinalField(Field f, Object value) throws ReflectiveOperationException {
      makeWritable(f).set(null, value);
   }
}
