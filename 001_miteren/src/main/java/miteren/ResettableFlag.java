/*
 * Base RenderFilter whose enabled state is one flag that subclasses set and reset() clears.
 */
package miteren;

abstract class ResettableFlag implements RenderFilter {
   public boolean set;

   @Override
   public final void reset() {
      this.set = false;
   }

   @Override
   public final boolean isEnabled() {
      return this.set;
   }

   public ResettableFlag() {
   }
}
