/*
 * Holds values computed once at class initialization. Each projectionValues call, made with false
 * and then with true, yields four numbers: the first two are stored as float scales, the last two
 * as double depth scale and offset. buffer is a shared FloatBuffer from ChunkCacheUtil.
 */
package miteren;

import java.nio.FloatBuffer;

final class ProjectionConstants {

	public static final FloatBuffer buffer = ChunkCacheUtil.newFloatBuffer();

	public static final float scaleX;

	public static final float scaleY;

	public static final double depthScale;

	public static final double depthOffset;

	public static final float altScaleX;

	public static final float altScaleY;

	public static final double altDepthScale;

	public static final double altDepthOffset;

	static {
		double[] proj = ChunkCacheUtil.projectionValues(false);
		scaleX = (float) proj[0];
		scaleY = (float) proj[1];
		depthScale = proj[2];
		depthOffset = proj[3];

		proj = ChunkCacheUtil.projectionValues(true);
		altScaleX = (float) proj[0];
		altScaleY = (float) proj[1];
		altDepthScale = proj[2];
		altDepthOffset = proj[3];
	}

}
