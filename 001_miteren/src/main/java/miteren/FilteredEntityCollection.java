/*
 * View of the first count entries of an entity array, optionally limited to instances of a target
 * class.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;

import net.minecraft.entity.Entity;

final class FilteredEntityCollection extends AbstractCollection {
   public final Entity[] entities;
   public final int count;
   public final Class type;
   private int cachedSize;

   public FilteredEntityCollection(Entity[] source, int count, Class filterType, Class targetType) {
      this.entities = source;
      this.count = count;
      // Equal classes or an empty range need no filtering, so type stays null and size is simply
      // count.
      if (filterType == targetType || count == 0) {
         this.type = null;
         this.cachedSize = count;
      } else {
         this.type = targetType;
         this.cachedSize = -1;
      }

   }

   @Override
   public final Iterator iterator() {
      return this.count == 0 ? Collections.emptyIterator() : new InstanceFilterIterator(this);
   }

   @Override
   public final int size() {
      // -1 marks an uncounted size. Example: 5 entries with 2 instances give 2, cached for later
      // calls, so later changes to the array do not alter it.
      if (this.cachedSize == -1) {
         this.cachedSize = 0;

         for(int i = 0; i < this.count; ++i) {
            if (this.type.isInstance(this.entities[i])) {
               ++this.cachedSize;
            }
         }
      }

      return this.cachedSize;
   }
}
