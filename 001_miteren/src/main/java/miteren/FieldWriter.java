package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects field data. Each list is created on first add, so null means nothing was added.
 */
public class FieldWriter extends DelegatingVisitor2 {
    public int access;
    
    public String name, descriptor, signature;
    
    public Object value;
    
    public List visibleAnnotations;

    @Override
    public final void visitEnd() {
    }
    
    public List invisibleAnnotations;
    
    public List typeAnnotations, invisibleTypeAnnotations;
    
    public List attributes;

    @Override
    public final DelegatingVisitor4 visitTypeAnnotation(int arg, VerifierFrame arg1, String arg2, boolean arg3) {
        ApiDelegate delegating = new ApiDelegate(arg, arg1, arg2);
        // true goes to invisibleAnnotations and false to invisibleTypeAnnotations. visitAnnotation
        // uses visibleAnnotations and typeAnnotations. Readers must follow this mapping, not the
        // field names.
        if(arg3) {
            if(this.invisibleAnnotations == null) {
                this.invisibleAnnotations = new ArrayList(1);
            }

            this.invisibleAnnotations.add(delegating);
        } else {
            if(this.invisibleTypeAnnotations == null) {
                this.invisibleTypeAnnotations = new ArrayList(1);
            }

            this.invisibleTypeAnnotations.add(delegating);
        }
        
        return delegating;
    }
    
    public FieldWriter(int arg, String arg1, String arg2, String arg3, Object arg4) {
        this(arg, arg1, arg2, arg3, arg4, (byte)0);
        // The five-argument constructor is only for this exact class. A subclass calling it
        // throws, so subclasses must use the six-argument form.
        if(getClass() != FieldWriter.class) {
            throw new IllegalStateException();
        }
    }
    
    public FieldWriter(int arg, String arg1, String arg2, String arg3, Object arg4, byte arg5) {
        super();
        this.access = arg;
        this.name = arg1;
        this.descriptor = arg2;
        this.signature = arg3;
        this.value = arg4;
    }
    
    @Override
    public final DelegatingVisitor4 visitAnnotation(String arg, boolean arg1) {
        AnnotationValueCollector delegating = new AnnotationValueCollector(arg);
        if(arg1) {
            if(this.visibleAnnotations == null) {
                this.visibleAnnotations = new ArrayList(1);
            }
            
            this.visibleAnnotations.add(delegating);
        } else {
            if(this.typeAnnotations == null) {
                this.typeAnnotations = new ArrayList(1);
            }
            
            this.typeAnnotations.add(delegating);
        }
        
        return delegating;
    }
    
    @Override
    public final void visitAttribute(DataNode arg) {
        if(this.attributes == null) {
            this.attributes = new ArrayList(1);
        }
        
        // Attributes keep their visiting order, unlike the annotation lists, which are grouped by
        // the boolean flag.
        this.attributes.add(arg);
    }
}
