package miteren;

/**
 * What the model cache keeps of one model: its location, the models it depends on (strings as
 * ChunkCacheUtil.readString reads them, back to back; null for none) and its own texture names.
 */
final class ModelSource {
   public final String location;
   public final byte[] dependencies;
   public final String[] textures;

   public ModelSource(String location, byte[] dependencies, String[] textures) {
      this.location = location;
      this.dependencies = dependencies;
      this.textures = textures;
   }
}
