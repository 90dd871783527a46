package miteren;

/**
 * Base of the region's buffer rectangles (QuadEntry); it holds nothing of its own.
 */
abstract class BufferConstants {
}
