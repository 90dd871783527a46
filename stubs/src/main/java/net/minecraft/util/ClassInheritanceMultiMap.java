// Stand-in for Minecraft's net.minecraft.util.ClassInheritanceMultiMap: only what this project calls.
package net.minecraft.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassInheritanceMultiMap<T> extends AbstractSet<T> {
   private final List<T> field_181745_e = new ArrayList<T>();

   public boolean add(T value) {
      return !field_181745_e.contains(value) && field_181745_e.add(value);
   }

   public Iterator<T> iterator() {
      return field_181745_e.iterator();
   }

   public int size() {
      return field_181745_e.size();
   }
}
