package miteren;

public class ChunkRenderHelper {
}
