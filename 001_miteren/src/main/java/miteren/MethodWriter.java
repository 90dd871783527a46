package miteren;

/**
 * Links itself into the class builder's writer list when constructed and interns its strings
 * there. Annotations are kept in four lists that only grow at the front.
 */
final class MethodWriter extends DelegatingVisitor2 {
    public final ClassBuilder classBuilder;
    
    public final int access, nameIndex, descIndex;
    
    public int index, constantIndex;
    
    public Block2 head;
    
    public Block2 tail;
    
    public Block2 headOut;
    
    public Block2 headIn;
    
    public DataNode lastAttribute;

    @Override
    public final void visitAttribute(DataNode arg) {
        // Prepended, so the attribute chain runs newest first.
        arg.next = lastAttribute;
        lastAttribute = arg;
    }
    
    @Override
    public final void visitEnd() {
    }
    
    public MethodWriter(ClassBuilder arg, int arg1, String arg2, String arg3, String arg4, Object arg5) {
        // The first writer becomes the head. Later writers are linked from the current tail.
        if(arg.fieldWriter == null) {
            arg.fieldWriter = this;
        } else {
            arg.lastFieldWriter.next = this;
        }
        
        arg.lastFieldWriter = this;
        this.classBuilder = arg;
        this.access = arg1;
        // arg2 goes to descIndex and arg3 to nameIndex.
        this.descIndex = Bytecode.newUtf8(classBuilder, arg2);
        this.nameIndex = Bytecode.newUtf8(classBuilder, arg3);
        // index and constantIndex stay 0 when their arguments are null.
        if(arg4 != null) {
            this.index = Bytecode.newUtf8(classBuilder, arg4);
        }
        
        if(arg5 != null) {
            this.constantIndex = Bytecode.newConstantItem(classBuilder, arg5).index;
        }
    }

    @Override
    public final DelegatingVisitor4 visitTypeAnnotation(int arg, VerifierFrame arg1, String arg2, boolean arg3) {
        ByteArray b = new ByteArray();
        Bytecode.putTarget(arg, arg1, b);
        Bytecode.putShort(Bytecode.putShort(b, Bytecode.newUtf8(classBuilder, arg2)), 0);
        // The offset points at the trailing zero short. Here it is length - 2; in visitAnnotation,
        // a name index at bytes 0-1 followed by the zero at 2-3 gives 2.
        Block2 ret = new Block2(classBuilder, true, b, b, b.length - 2);
        // true goes to tail and false to headIn. visitAnnotation instead uses head and headOut.
        if(arg3) {
            ret.next = this.tail;
            this.tail = ret;
        } else {
            ret.next = this.headIn;
            this.headIn = ret;
        }
        
        return ret;
    }
    
    @Override
    public final DelegatingVisitor4 visitAnnotation(String arg, boolean arg1) {
        ByteArray b1;
        Bytecode.putShort(Bytecode.putShort(b1 = new ByteArray(), Bytecode.newUtf8(classBuilder, arg)), 0);
        Block2 ret = new Block2(classBuilder, true, b1, b1, 2);
        if(arg1) {
            ret.next = this.head;
            this.head = ret;
        } else {
            ret.next = this.headOut;
            this.headOut = ret;
        }
        
        return ret;
    }
}
