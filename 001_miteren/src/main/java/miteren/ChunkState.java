/*
 * Plain mutable record of per-chunk rendering values with no behavior; every field starts at its
 * Java default.
 */
package miteren;

class ChunkState {
   public boolean loaded;
   public float scale;
   public float offset;
   public float brightness;
   public float alpha;
   public int lodLevel;
   public boolean dirty;
   public int priority;
   public int bucketCount;
   public int[] indices;
   public int[] buckets;
   public boolean occluded;
   public int visibleCount;
   public boolean enabled;
   public boolean visible;
   public int frameIndex;

   public ChunkState() {
      this((byte) 0);
   }

   private ChunkState(byte marker) {
   }
}
