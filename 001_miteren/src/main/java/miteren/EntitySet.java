/*
 * Stores a set of entities, compared by identity, in three growable arrays chosen by instanceof:
 * EntityItem first, then EntityLivingBase, then everything else. add, remove and contains each
 * pick the array with the same test, so an entity is only looked for where it was put. getByClass
 * hands one array and its count to FilteredEntityCollection when the requested type lies under one
 * kind, and otherwise filters the whole set.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;

/**
 * A chunk section's entities kept in three arrays by kind (items, living, others), so lookups by
 * class walk only the kind that can match.
 */
final class EntitySet extends AbstractSet {
   public Entity[] itemEntities = new Entity[4];
   public Entity[] livingEntities = new Entity[4];
   public Entity[] otherEntities = new Entity[4];
   public int itemCount;
   public int livingCount;
   public int otherCount;

   @Override
   public final boolean add(Object o) {
      Entity e = (Entity) o;
      // Duplicates are rejected before the kind is chosen, so a repeated add returns false and
      // leaves every count unchanged.
      if (contains(e)) {
         return false;
      }
      if (e instanceof EntityItem) {
         itemEntities = append(itemEntities, itemCount++, e);
      } else if (e instanceof EntityLivingBase) {
         livingEntities = append(livingEntities, livingCount++, e);
      } else {
         otherEntities = append(otherEntities, otherCount++, e);
      }
      return true;
   }

   private static Entity[] append(Entity[] a, int n, Entity e) {
      // Capacity doubles when full: the fifth entity of a kind copies its 4-slot array into 8
      // slots.
      if (n == a.length) {
         a = java.util.Arrays.copyOf(a, n << 1);
      }
      a[n] = e;
      return a;
   }

   @Override
   public final boolean remove(Object o) {
      int n;
      if (o instanceof EntityItem) {
         if ((n = drop(itemEntities, itemCount, o)) < 0) {
            return false;
         }
         itemCount = n;
      } else if (o instanceof EntityLivingBase) {
         if ((n = drop(livingEntities, livingCount, o)) < 0) {
            return false;
         }
         livingCount = n;
      } else {
         if ((n = drop(otherEntities, otherCount, o)) < 0) {
            return false;
         }
         otherCount = n;
      }
      return true;
   }

   /** The new count after removing o (later entries move down), or -1 when o is absent. */
   private static int drop(Entity[] a, int n, Object o) {
      for (int i = 0; i < n; ++i) {
         if (a[i] == o) {
            // Shifts the later entries down one slot and nulls the vacated last one; for n = 3 and
            // o at index 0, a[1..2] move to a[0..1], a[2] becomes null and 2 is returned.
            System.arraycopy(a, i + 1, a, i, n - i - 1);
            a[n - 1] = null;
            return n - 1;
         }
      }
      return -1;
   }

   @Override
   public final boolean contains(Object o) {
      // The kind is chosen as in add and remove and the match is by reference, so an equal but
      // distinct entity is not found.
      Entity[] a = o instanceof EntityItem ? itemEntities : o instanceof EntityLivingBase ? livingEntities : otherEntities;
      int n = o instanceof EntityItem ? itemCount : o instanceof EntityLivingBase ? livingCount : otherCount;
      for (int i = 0; i < n; ++i) {
         if (a[i] == o) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final Iterator iterator() {
      return new EntityListIterator(this);
   }

   @Override
   public final int size() {
      return itemCount + livingCount + otherCount;
   }

   /** The entities that are instances of type: one kind's array when type lies within a kind. */
   public final Iterable getByClass(Class type) {
      if (EntityItem.class.isAssignableFrom(type)) {
         return new FilteredEntityCollection(itemEntities, itemCount, EntityItem.class, type);
      }
      if (EntityLivingBase.class.isAssignableFrom(type)) {
         return new FilteredEntityCollection(livingEntities, livingCount, EntityLivingBase.class, type);
      }
      // A type under neither EntityItem nor EntityLivingBase, such as Entity itself, may match any
      // kind, so every entity is checked.
      return com.google.common.collect.Iterables.filter(this, type);
   }
}
