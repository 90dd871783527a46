/*
 * Three-valued option, true, false or automatic, with a shared text converter.
 */
package miteren;

public enum TriState
{
	TRUE, 
	FALSE, 
	AUTO;
	
	public static final TextConverter SERIALIZER = new EnumConverter();
}
