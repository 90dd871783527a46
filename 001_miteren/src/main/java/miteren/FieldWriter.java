/*
 * Records a field's access flags, name, descriptor, signature and constant value, and collects its
 * annotations, type annotations and custom attributes as objects in public lists instead of
 * writing bytes. Each list stays null until its first entry, then starts with capacity 1. visitEnd
 * does nothing, so the collected state is complete once the last visit call returns.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class FieldWriter extends DelegatingVisitor2 {
    public int access;
    
    public String name, descriptor, signature;
    
    public Object value;
    
    public List visibleAnnotations;

    @Override
    public final void visitEnd() {
    }
    
    public List visibleTypeAnnotations;
    
    public List invisibleAnnotations, invisibleTypeAnnotations;
    
    public List attributes;

    @Override
    public final DelegatingVisitor4 visitTypeAnnotation(int typeRef, VerifierFrame typePath, String desc, boolean visible) {
        // The returned ApiDelegate is the same object stored in the list, so values the caller
        // visits into it end up in this field's record.
        ApiDelegate delegating = new ApiDelegate(typeRef, typePath, desc);
        if(visible) {
            if(this.visibleTypeAnnotations == null) {
                this.visibleTypeAnnotations = new ArrayList(1);
            }

            this.visibleTypeAnnotations.add(delegating);
        } else {
            if(this.invisibleTypeAnnotations == null) {
                this.invisibleTypeAnnotations = new ArrayList(1);
            }

            this.invisibleTypeAnnotations.add(delegating);
        }
        
        return delegating;
    }
    
    /**
     * Calling this constructor from any subclass throws IllegalStateException after the fields are
     * set; subclasses must use the six-argument form.
     */
    public FieldWriter(int access, String name, String descriptor, String signature, Object value) {
        this(access, name, descriptor, signature, value, (byte)0);
        if(getClass() != FieldWriter.class) {
            throw new IllegalStateException();
        }
    }
    
    /**
     * The byte argument is ignored and only selects this overload.
     */
    public FieldWriter(int access, String name, String descriptor, String signature, Object value, byte unused) {
        super();
        this.access = access;
        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
        this.value = value;
    }
    
    @Override
    public final DelegatingVisitor4 visitAnnotation(String desc, boolean visible) {
        AnnotationValueCollector delegating = new AnnotationValueCollector(desc);
        if(visible) {
            if(this.visibleAnnotations == null) {
                this.visibleAnnotations = new ArrayList(1);
            }
            
            this.visibleAnnotations.add(delegating);
        } else {
            if(this.invisibleAnnotations == null) {
                this.invisibleAnnotations = new ArrayList(1);
            }
            
            this.invisibleAnnotations.add(delegating);
        }
        
        return delegating;
    }
    
    @Override
    public final void visitAttribute(DataNode attribute) {
        // Custom attributes are kept in visit order, unlike annotations, which are split by
        // visibility.
        if(this.attributes == null) {
            this.attributes = new ArrayList(1);
        }
        
        this.attributes.add(attribute);
    }
}
