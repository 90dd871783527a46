package miteren;

final class ChunkConstants {
   /**
    * A section is 16 blocks high: section count << SECTION_SHIFT gives blocks.
    */
   public static final int SECTION_SHIFT = 4;
}
