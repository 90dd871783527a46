package miteren;

final class ChunkMath {
   /**
    * Block coordinate to chunk (section) coordinate: 16 blocks a chunk.
    */
   public static final int sectionShift = 4;
}
