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
            arg.lastFieldWriter.delegate = this;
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
            this.constantIndex = Bytecode.newConstantItem(classBuilder, arg5).id;
        }
    }

    @Override
    public final DelegatingVisitor4 visitTypeAnnotation(int arg, VerifierFrame arg1, String arg2, boolean arg3) {
        ByteArray b = new ByteArray();
        Bytecode.putTarget(arg, arg1, b);
        Bytecode.putShort(Bytecode.putShort(b, Bytecode.newUtf8(classBuilder, arg2)), 0);
        // The offset points at the trailing zero short. Here it is length - 2; in visitAnnotation,
        // a name index at bytes 0-1 followed by the zero at 2-3 gives 2.
        Block2 ret = new Block2(classBuilder, true, b, b, b.count - 2);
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

    /*
     * descIndex holds the name, nameIndex the descriptor, index the signature and constantIndex the
     * ConstantValue; head and headOut are the visible and invisible annotations, tail and headIn
     * the visible and invisible type annotations.
     */

    /** Bytes of this field_info; interns the attribute names it will use. */
    final int getSize() {
        int size = 8;
        if(constantIndex != 0) {
            classBuilder.newUTF8("ConstantValue");
            size += 8;
        }
        if((access & 0x1000) != 0 && ((classBuilder.classVersion & 0xFFFF) < 49 || (access & 0x40000) != 0)) {
            classBuilder.newUTF8("Synthetic");
            size += 6;
        }
        if((access & 0x20000) != 0) {
            classBuilder.newUTF8("Deprecated");
            size += 6;
        }
        if(index != 0) {
            classBuilder.newUTF8("Signature");
            size += 8;
        }
        if(head != null) {
            classBuilder.newUTF8("RuntimeVisibleAnnotations");
            size += 8 + head.getSize();
        }
        if(headOut != null) {
            classBuilder.newUTF8("RuntimeInvisibleAnnotations");
            size += 8 + headOut.getSize();
        }
        if(tail != null) {
            classBuilder.newUTF8("RuntimeVisibleTypeAnnotations");
            size += 8 + tail.getSize();
        }
        if(headIn != null) {
            classBuilder.newUTF8("RuntimeInvisibleTypeAnnotations");
            size += 8 + headIn.getSize();
        }
        return size + ClassBuilder.attributesSize(classBuilder, lastAttribute);
    }

    final void put(ByteArray out) {
        int mask = 0x20000 | 0x40000 | (access & 0x40000) / 64;
        out.putShort(access & ~mask).putShort(descIndex).putShort(nameIndex);
        boolean synthetic = (access & 0x1000) != 0 && ((classBuilder.classVersion & 0xFFFF) < 49 || (access & 0x40000) != 0);
        int attributeCount = ClassBuilder.attributeCount(lastAttribute);
        attributeCount += (constantIndex != 0 ? 1 : 0) + (synthetic ? 1 : 0) + ((access & 0x20000) != 0 ? 1 : 0) + (index != 0 ? 1 : 0);
        attributeCount += (head != null ? 1 : 0) + (headOut != null ? 1 : 0) + (tail != null ? 1 : 0) + (headIn != null ? 1 : 0);
        out.putShort(attributeCount);
        if(constantIndex != 0) {
            out.putShort(classBuilder.newUTF8("ConstantValue")).putInt(2).putShort(constantIndex);
        }
        if(synthetic) {
            out.putShort(classBuilder.newUTF8("Synthetic")).putInt(0);
        }
        if((access & 0x20000) != 0) {
            out.putShort(classBuilder.newUTF8("Deprecated")).putInt(0);
        }
        if(index != 0) {
            out.putShort(classBuilder.newUTF8("Signature")).putInt(2).putShort(index);
        }
        if(head != null) {
            out.putShort(classBuilder.newUTF8("RuntimeVisibleAnnotations"));
            head.put(out);
        }
        if(headOut != null) {
            out.putShort(classBuilder.newUTF8("RuntimeInvisibleAnnotations"));
            headOut.put(out);
        }
        if(tail != null) {
            out.putShort(classBuilder.newUTF8("RuntimeVisibleTypeAnnotations"));
            tail.put(out);
        }
        if(headIn != null) {
            out.putShort(classBuilder.newUTF8("RuntimeInvisibleTypeAnnotations"));
            headIn.put(out);
        }
        ClassBuilder.putAttributes(classBuilder, lastAttribute, out);
    }
}
