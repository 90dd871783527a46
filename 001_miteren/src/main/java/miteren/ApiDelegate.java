/*
 * Holds an int type reference and a VerifierFrame path next to a descriptor passed to
 * AnnotationValueCollector with a fixed 393216.
 */
package miteren;

public class ApiDelegate extends AnnotationValueCollector {
	
	public int typeRef;
	public VerifierFrame typePath;
	
	public ApiDelegate(int typeRef, VerifierFrame typePath, String desc) {
		this(typeRef, typePath, desc, (byte)0);
		// Only direct instances may use this constructor; a subclass calling it gets
		// IllegalStateException and must use the four-argument form.
		if(this.getClass() != ApiDelegate.class) {
			throw new IllegalStateException();
		}
	}
	
	public ApiDelegate(int typeRef, VerifierFrame typePath, String desc, byte b) {
		super(393216, desc);
		this.typeRef=typeRef;
		this.typePath=typePath;
	}
}
