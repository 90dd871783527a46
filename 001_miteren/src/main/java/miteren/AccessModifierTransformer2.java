/*
 * Rewrites the access flags of one field in the class being built. For each field of the builder,
 * it builds a key from the class name, field name and descriptor and passes it through
 * Internals.remap. When that key equals the configured name, it applies the listed modifiers to
 * that field's access bits, counts the match and stops looking. reset zeroes the counter, and
 * accepts returns false on every path.
 */
package miteren;

import java.util.Iterator;

final class AccessModifierTransformer2 implements RenderFilter {
   private int count;
   private String methodName;
   /**
    * The modifiers are applied in array order, so a later visibility entry overrides an earlier
    * one, while Final and UnFinal only touch their own bit.
    */
   private AccessModifier[] modifiers;

   @Override
   public final void reset() {
      this.count = 0;
   }

   @Override
   public final boolean isEnabled() {
      return Internals.checkCount(this.count, 1);
   }

   @Override
   public final String toString() {
      return new StringBuilder("af ").append(Internals.displayName(this.methodName)).append(" ").append(this.count).toString();
   }

   public AccessModifierTransformer2(String methodName, AccessModifier... modifiers) {
      this.methodName = methodName;
      this.modifiers = modifiers;
   }

   @Override
   public final boolean accepts(ClassNodeBuilder builder, MethodBuilder method) {
      Iterator it = builder.fields.iterator();

      while(it.hasNext()) {
         FieldWriter field;
         String key = Internals.remap(Internals.memberKey(builder.name, (field = (FieldWriter)it.next()).name, field.descriptor));
         if (this.methodName.equals(key)) {
            AccessModifier[] list;
            int length = (list = this.modifiers).length;

            for(int i = 0; i < length; ++i) {
               AccessModifier modifier = list[i];
               switch(modifier) {
               case Public:
                  // Masking with -8 clears the low three visibility bits (public 1, private 2,
                  // protected 4) before one is set, so only one visibility stays; e.g. access 0x12
                  // (private final) becomes 0x11.
                  field.access = field.access & -8 | 1;
                  break;
               case Protected:
                  field.access = field.access & -8 | 4;
                  break;
               case Default:
                  field.access &= -8;
                  break;
               case Private:
                  field.access = field.access & -8 | 2;
                  break;
               case Final:
                  // Bit 16 is ACC_FINAL; UnFinal clears exactly that bit with -17 and leaves the
                  // rest unchanged.
                  field.access |= 16;
                  break;
               case UnFinal:
                  field.access &= -17;
               }
            }

            ++this.count;
            // Only the first field whose key matches is changed and counted.
            break;
         }
      }

      return false;
   }
}
