// Stand-in for Forge's net.minecraftforge.common.util.EnumHelper: writes a field, final or not, by
// clearing FINAL in the Field object's modifiers, which runtimes from 12 on refuse.
package net.minecraftforge.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class EnumHelper {
   public static void setFailsafeFieldValue(Field field, Object target, Object value) throws Exception {
      field.setAccessible(true);
      Field modifiersField = Field.class.getDeclaredField("modifiers");
      modifiersField.setAccessible(true);
      modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
      field.set(target, value);
   }
}
