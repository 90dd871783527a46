/*
 * Builds one field_info entry of a class file for ClassBuilder. The constructor links the writer
 * into the builder's chain and interns the name, descriptor, signature and constant. The visit
 * methods collect annotations and custom attributes as prepended linked chains. getSize reports
 * the entry's byte length and put emits the bytes. Both test the same conditions in the same
 * order, so the attribute count, the size and the bytes written stay in step; changing one without
 * the other corrupts the output.
 */
package miteren;

import org.objectweb.asm.Opcodes;

final class MethodWriter extends DelegatingVisitor2 {
    public final ClassBuilder classBuilder;
    
    /**
     * access keeps the raw flags, including the 0x40000 and ACC_DEPRECATED bits that put strips
     * before writing; the index fields hold constant pool indices.
     */
    public final int access, descIndex, nameIndex;
    
    /**
     * Zero means absent: getSize and put skip the Signature or ConstantValue attribute when its
     * index is 0.
     */
    public int signatureIndex, constantIndex;
    
    public Block2 visibleAnnotations;
    
    public Block2 visibleTypeAnnotations;
    
    public Block2 invisibleAnnotations;
    
    public Block2 invisibleTypeAnnotations;
    
    /**
     * Head of a singly linked list through DataNode.next, with the newest attribute first.
     */
    public DataNode lastAttribute;

    @Override
    public final void visitAttribute(DataNode attribute) {
        // Prepending means the chain holds attributes in reverse visit order.
        attribute.next = lastAttribute;
        lastAttribute = attribute;
    }
    
    @Override
    public final void visitEnd() {
    }
    
    public MethodWriter(ClassBuilder classBuilder, int access, String name, String desc, String signature, Object value) {
        // Appends this writer to the builder's chain. The first writer sets
        // classBuilder.fieldWriter, and later ones hook onto the previous tail's delegate.
        // lastFieldWriter always ends on this writer, so entries keep construction order.
        if(classBuilder.fieldWriter == null) {
            classBuilder.fieldWriter = this;
        } else {
            classBuilder.lastFieldWriter.delegate = this;
        }
        
        classBuilder.lastFieldWriter = this;
        this.classBuilder = classBuilder;
        this.access = access;
        this.nameIndex = Bytecode.newUtf8(classBuilder, name);
        this.descIndex = Bytecode.newUtf8(classBuilder, desc);
        // signatureIndex and constantIndex stay 0 when their arguments are null.
        if(signature != null) {
            this.signatureIndex = Bytecode.newUtf8(classBuilder, signature);
        }
        
        if(value != null) {
            this.constantIndex = Bytecode.newConstantItem(classBuilder, value).id;
        }
    }

    @Override
    public final DelegatingVisitor4 visitTypeAnnotation(int typeRef, VerifierFrame typePath, String desc, boolean visible) {
        // The entry bytes are the type reference target and path, the descriptor's UTF8 index, and
        // a zero placeholder for the pair count. The Block2 receives that placeholder's offset,
        // b.count - 2.
        ByteArray b = new ByteArray();
        Bytecode.putTarget(typeRef, typePath, b);
        Bytecode.putShort(Bytecode.putShort(b, Bytecode.newUtf8(classBuilder, desc)), 0);
        Block2 ret = new Block2(classBuilder, true, b, b, b.count - 2);
        if(visible) {
            ret.next = this.visibleTypeAnnotations;
            this.visibleTypeAnnotations = ret;
        } else {
            ret.next = this.invisibleTypeAnnotations;
            this.invisibleTypeAnnotations = ret;
        }
        
        return ret;
    }
    
    @Override
    public final DelegatingVisitor4 visitAnnotation(String desc, boolean visible) {
        ByteArray b = new ByteArray();
        Bytecode.putShort(Bytecode.putShort(b, Bytecode.newUtf8(classBuilder, desc)), 0);
        // The entry here is only the 2-byte type index and the 2-byte placeholder, so the
        // placeholder sits at offset 2. Prepending keeps each chain in reverse visit order.
        Block2 ret = new Block2(classBuilder, true, b, b, 2);
        if(visible) {
            ret.next = this.visibleAnnotations;
            this.visibleAnnotations = ret;
        } else {
            ret.next = this.invisibleAnnotations;
            this.invisibleAnnotations = ret;
        }
        
        return ret;
    }

    /** Bytes of this field_info; interns the attribute names it will use. */
    final int getSize() {
        // The fixed part is 8 bytes: access, name index, descriptor index and attribute count, two
        // bytes each. ConstantValue and Signature add 8 (2 name, 4 length, 2 index). Synthetic and
        // Deprecated add 6 (name and zero length).
        int size = 8;
        if(constantIndex != 0) {
            classBuilder.newUTF8("ConstantValue");
            size += 8;
        }
        // A Synthetic attribute is counted only for synthetic fields when the class major version
        // is below V1_5 or the 0x40000 bit is set; otherwise the ACC_SYNTHETIC flag alone marks
        // the field.
        if((access & Opcodes.ACC_SYNTHETIC) != 0 && ((classBuilder.classVersion & 0xFFFF) < Opcodes.V1_5 || (access & 0x40000) != 0)) {
            classBuilder.newUTF8("Synthetic");
            size += 6;
        }
        if((access & Opcodes.ACC_DEPRECATED) != 0) {
            classBuilder.newUTF8("Deprecated");
            size += 6;
        }
        if(signatureIndex != 0) {
            classBuilder.newUTF8("Signature");
            size += 8;
        }
        if(visibleAnnotations != null) {
            classBuilder.newUTF8("RuntimeVisibleAnnotations");
            // Each annotation kind adds 8 bytes on top of what its Block2 chain reports from
            // getSize.
            size += 8 + visibleAnnotations.getSize();
        }
        if(invisibleAnnotations != null) {
            classBuilder.newUTF8("RuntimeInvisibleAnnotations");
            size += 8 + invisibleAnnotations.getSize();
        }
        if(visibleTypeAnnotations != null) {
            classBuilder.newUTF8("RuntimeVisibleTypeAnnotations");
            size += 8 + visibleTypeAnnotations.getSize();
        }
        if(invisibleTypeAnnotations != null) {
            classBuilder.newUTF8("RuntimeInvisibleTypeAnnotations");
            size += 8 + invisibleTypeAnnotations.getSize();
        }
        // Custom attributes chained from lastAttribute are sized by ClassBuilder.attributesSize.
        return size + ClassBuilder.attributesSize(classBuilder, lastAttribute);
    }

    final void put(ByteArray out) {
        // ACC_DEPRECATED and 0x40000 are always masked out, and ACC_SYNTHETIC is too when 0x40000
        // is set, since 0x40000 / 64 is 0x1000. Example: access 0x41002 gives a mask that includes
        // 0x1000, so 0x0002 is written and the field's synthetic status travels in the Synthetic
        // attribute.
        int mask = Opcodes.ACC_DEPRECATED | 0x40000 | (access & 0x40000) / 64;
        out.putShort(access & ~mask).putShort(nameIndex).putShort(descIndex);
        boolean synthetic = (access & Opcodes.ACC_SYNTHETIC) != 0 && ((classBuilder.classVersion & 0xFFFF) < Opcodes.V1_5 || (access & 0x40000) != 0);
        // The custom chain's length comes first; each standard attribute below adds one when its
        // condition holds.
        int attributeCount = ClassBuilder.attributeCount(lastAttribute);
        // These conditions mirror the if blocks that follow, so the count matches the attributes
        // actually emitted.
        attributeCount += (constantIndex != 0 ? 1 : 0) + (synthetic ? 1 : 0) + ((access & Opcodes.ACC_DEPRECATED) != 0 ? 1 : 0) + (signatureIndex != 0 ? 1 : 0);
        attributeCount += (visibleAnnotations != null ? 1 : 0) + (invisibleAnnotations != null ? 1 : 0) + (visibleTypeAnnotations != null ? 1 : 0) + (invisibleTypeAnnotations != null ? 1 : 0);
        out.putShort(attributeCount);
        if(constantIndex != 0) {
            out.putShort(classBuilder.newUTF8("ConstantValue")).putInt(2).putShort(constantIndex);
        }
        if(synthetic) {
            out.putShort(classBuilder.newUTF8("Synthetic")).putInt(0);
        }
        if((access & Opcodes.ACC_DEPRECATED) != 0) {
            out.putShort(classBuilder.newUTF8("Deprecated")).putInt(0);
        }
        if(signatureIndex != 0) {
            out.putShort(classBuilder.newUTF8("Signature")).putInt(2).putShort(signatureIndex);
        }
        if(visibleAnnotations != null) {
            out.putShort(classBuilder.newUTF8("RuntimeVisibleAnnotations"));
            visibleAnnotations.put(out);
        }
        if(invisibleAnnotations != null) {
            out.putShort(classBuilder.newUTF8("RuntimeInvisibleAnnotations"));
            invisibleAnnotations.put(out);
        }
        if(visibleTypeAnnotations != null) {
            out.putShort(classBuilder.newUTF8("RuntimeVisibleTypeAnnotations"));
            visibleTypeAnnotations.put(out);
        }
        if(invisibleTypeAnnotations != null) {
            out.putShort(classBuilder.newUTF8("RuntimeInvisibleTypeAnnotations"));
            invisibleTypeAnnotations.put(out);
        }
        // Custom attributes are written last, after all standard ones.
        ClassBuilder.putAttributes(classBuilder, lastAttribute, out);
    }
}
