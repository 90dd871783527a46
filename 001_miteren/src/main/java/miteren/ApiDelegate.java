package miteren;

public class ApiDelegate extends AnnotationValueCollector {
	
	public int apiVersion;
	public VerifierFrame delegate2;
	
	public ApiDelegate(int l, VerifierFrame is, String te) {
		this(l, is, te, (byte)0);
		// Subclasses must use the byte-tagged constructor; this one rejects them.
		if(this.getClass() != ApiDelegate.class) {
			throw new IllegalStateException();
		}
	}
	
	public ApiDelegate(int l, VerifierFrame is, String te, byte b) {
		super(393216, te);
		apiVersion=l;
		delegate2=is;
	}
}
