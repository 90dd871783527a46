// Stand-in for Minecraft's net.minecraft.util.WeightedRandom: only what this project calls.
package net.minecraft.util;

public class WeightedRandom {
   /** An entry of a weighted pick: its weight among the entries. */
   public static class Item {
      public int field_76292_a;

      public Item(int weight) {
         this.field_76292_a = weight;
      }
   }
}
