package miteren;

public class ChunkCacheUtil {
}
