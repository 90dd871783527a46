/*
 * Holds one float array obtained from GlStateBridge when the class initialises.
 */
package miteren;

public final class FloatConstants
{
	public static final float[] values;

    static {
    	
    	values = GlStateBridge.newFloatArray();
    }

}
