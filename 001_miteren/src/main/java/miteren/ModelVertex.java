package miteren;

/**
 * Element type of RenderModel.vertices; RenderModel only holds the array.
 */
final class ModelVertex {
}
