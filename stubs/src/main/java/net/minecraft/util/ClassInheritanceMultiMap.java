// Stand-in for Minecraft's net.minecraft.util.ClassInheritanceMultiMap: only what this project calls.
package net.minecraft.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassInheritanceMultiMap<T> extends AbstractSet<T> {
   private final List<T> values = new ArrayList<T>();

   /**
    * Refuses a duplicate; the game's map adds it again.
    */
   public boolean add(T value) {
      return !values.contains(value) && values.add(value);
   }

   public Iterator<T> iterator() {
      return values.iterator();
   }

   public int size() {
      return values.size();
   }
}
