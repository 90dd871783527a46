package miteren;

/**
 * Collects a class being written: constant entries, inner-class records, annotations and
 * attributes. Field and method visits return their own writers.
 */
public final class ClassBuilder
  extends DelegatingVisitor3
{
  public final ChainNode pool;
  public Block2 headA;
  public ByteArray bootstrapData;
  public int bootstrapCount;
  public MethodEmitter methodWriter;
  public ChainNode[] typeTable;
  /**
   * Constant indices start at 1, so 0 can mean absent, as visitInnerClass writes for a null outer
   * or inner name.
   */
  public int nextIndex = 1;
  public final ChainNode typeRefs;
  public MethodWriter fieldWriter;
  public int constantCount;
  public MethodWriter lastFieldWriter;
  public String internalName;
  public Block2 labelHead;
  public static final byte[] kindTable;
  public int[] interfaces;
  public int superIndex;
  public int mode;
  public ByteArray signature;
  public final ChainNode stringCache;
  public Block2 tailLabel;
  public MethodEmitter lastMethodWriter;
  public int handleIndex;
  public int resizeThreshold;
  public Block2 tailList;
  public final ByteArray codeBuffer = new ByteArray();
  public ChainNode[] constantTable = new ChainNode[256];
  public int sourceIndex;
  public AnnotationWriter currentSub;
  public int outerIndex;
  public int attrCount;
  public boolean deprecated;
  public DataNode lastSubs;
  public int classVersion;
  public short accessFlags;
  public int nameIndex;
  public int interfaceCount;
  public ByteArray annotations;
  public final ChainNode typeCache;
  public int access;
  
  @Override
  public final DelegatingVisitor2 visitFieldValue(int access, String name, String signature, String descriptor, Object constant)
  {
    return new MethodWriter(this, access, name, signature, descriptor, constant);
  }
  
  @Override
  public final void visitInnerClass(String name, String outerName, String innerName, int access)
  {
    if (bootstrapData == null) {
      bootstrapData = new ByteArray();
    }
    ChainNode e = null;
    e = Bytecode.addConstant(this, 7, name);
    // width 0 marks a class constant not yet recorded as an inner class. Setting it to the running
    // count afterwards prevents a second record for the same name.
    if (e.width == 0)
    {
      constantCount += 1;
      // Each record is four shorts: class, outer class, inner name and access.
      Bytecode.putShort(bootstrapData, e.id);
      Bytecode.putShort(bootstrapData, outerName == null ? 0 : Bytecode.addClass(this, outerName));
      Bytecode.putShort(bootstrapData, innerName == null ? 0 : Bytecode.addUtf8(this, innerName));
      Bytecode.putShort(bootstrapData, access);
      e.width = constantCount;
    }
  }
  
  @Override
  public final void visitMethodInfo(int version, int access, String name, String signature, String superName, String[] interfaces)
  {
    classVersion = version;this.access = access;nameIndex = Bytecode.addClass(this, name);internalName = name;
    if (signature != null) {
      outerIndex = Bytecode.addUtf8(this, signature);
    }
    // A null superName is stored as index 0.
    bootstrapCount = (superName == null ? 0 : Bytecode.addClass(this, superName));
    // A null or empty interface array leaves interfaces null and interfaceCount 0.
    if ((interfaces != null) && (interfaces.length > 0))
    {
      interfaceCount = interfaces.length;this.interfaces = new int[interfaceCount];
      for (int i = 0; i < interfaceCount; i++) {
        this.interfaces[i] = Bytecode.addClass(this, interfaces[i]);
      }
    }
  }
  
  @Override
  public final DelegatingVisitor visitAttributeRef(String kind, int typeRef, String path)
  {
    return currentSub = new AnnotationWriter(this, Bytecode.addString(this, kind), typeRef, path == null ? 0 : Bytecode.addUtf8(this, path));
  }
  
  @Override
  public final void visitSource(String name, String outerName, String innerName)
  {
    superIndex = Bytecode.addClass(this, name);
    if ((outerName != null) && (innerName != null)) {
      handleIndex = Bytecode.addNameAndType(this, outerName, innerName);
    }
  }
  
  @Override
  public final void visitOuterClass(String owner, String descriptor)
  {
    if (owner != null) {
      sourceIndex = Bytecode.addUtf8(this, owner);
    }
    if (descriptor != null) {
      signature = Bytecode.writeUtf8(new ByteArray(), descriptor, 0, Integer.MAX_VALUE);
    }
  }
  
  public ClassBuilder()
  {
    pool = new ChainNode();
    stringCache = new ChainNode();
    typeRefs = new ChainNode();
    
    typeCache = new ChainNode();
    // Every MethodEmitter is created with mode 3. With 256 table slots the resize threshold is
    // 0.75 * 256 = 192.
    mode = 3;resizeThreshold = ((int)(0.75D * constantTable.length));
  }
  
  @Override
  public final DelegatingCodeVisitor visitMethod(int access, String name, String signature, String descriptor, String[] conditions)
  {
    return new MethodEmitter(this, access, name, signature, descriptor, conditions, mode);
  }
  
  @Override
  public final void visitEnd() {}
  
  @Override
  public final void visitAttribute(DataNode attributes)
  {
    // Attributes are prepended, so the list ends up newest first.
    attributes.next = lastSubs;lastSubs = attributes;
  }
  
  @Override
  public final DelegatingVisitor4 visitAnnotation(String descriptor, boolean visible)
  {
    ByteArray output;
    
    // The output starts with the descriptor's index followed by a zero short, four bytes in all.
    Bytecode.putShort(Bytecode.putShort(output = new ByteArray(), Bytecode.addUtf8(this, descriptor)), 0);
    Block2 cons = new Block2(this, true, output, output, 2);
    if (visible)
    {
      // Visible and invisible annotations are kept in separate lists, newest first.
      cons.next = headA;headA = cons;
    }
    else
    {
      cons.next = labelHead;labelHead = cons;
    }
    return cons;
  }
  
  @Override
  public final DelegatingVisitor4 visitTypeAnnotation(int mode, VerifierFrame path, String descriptor, boolean visible)
  {
    ByteArray output = new ByteArray();
    Bytecode.writeTypeRef(mode, path, output);
    Bytecode.putShort(Bytecode.putShort(output, Bytecode.addUtf8(this, descriptor)), 0);
    // As in visitAnnotation, the last argument is the offset of the trailing zero short. Here that
    // is count - 2, because the type reference before it varies in length.
    Block2 cons = new Block2(this, true, output, output, output.count - 2);
    if (visible)
    {
      cons.next = tailList;tailList = cons;
    }
    else
    {
      cons.next = tailLabel;tailLabel = cons;
    }
    return cons;
  }
  
  static
  {
    // Each char minus 'A' gives the byte at its index: 'A' gives 0 and 'E' gives 4. The string
    // must hold at least 221 chars, or class initialisation throws.
    String items = "AAAAAAAAAAAAAAAABCLMMDDDDDEEEEEEEEEEEEEEEEEEEEAAAAAAAADDDDDEEEEEEEEEEEEEEEEEEEEAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAANAAAAAAAAAAAAAAAAAAAAJJJJJJJJJJJJJJJJDOPAAAAAAGGGGGGGHIFBFAAFFAARQJJKKSSSSSSSSSSSSSSSSSST";
    kindTable = new byte[221];
    for (int index = 0; index < 221; index++) {
      kindTable[index] = ((byte)(items.charAt(index) - 'A'));
    }
  }
}
