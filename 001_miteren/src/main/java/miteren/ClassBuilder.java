/*
 * Builds a JVM class file in memory from visitor calls. The visit methods record the header, inner
 * classes, annotations and attributes. The new* methods intern constant-pool entries in the
 * chained hash table constantTable: each new entry's bytes are appended to codeBuffer and its
 * index taken from nextIndex, so an equal request returns the existing index. toByteArray walks
 * the fieldWriter and methodWriter chains through their delegate links, interns the attribute
 * names it needs and writes the whole file.
 */
package miteren;

public final class ClassBuilder
  extends DelegatingVisitor3
{
  /**
   * Scratch key for utf8, number and type-table lookups. Nested interning calls use other keys:
   * stringCache for class and name-and-type entries, typeRefs for member and invokedynamic
   * entries, typeCache for handles. A caller's key therefore survives until it is copied into a
   * new ChainNode.
   */
  public final ChainNode pool;
  public Block2 visibleAnnotations;
  public ByteArray innerClasses;
  public int superIndex;
  public MethodEmitter methodWriter;
  public ChainNode[] typeTable;
  /**
   * Next free constant-pool index. It starts at 1 because the class file format leaves index 0
   * unused, and its final value is written as the pool count.
   */
  public int nextIndex = 1;
  public final ChainNode typeRefs;
  public MethodWriter fieldWriter;
  public int innerClassCount;
  public MethodWriter lastFieldWriter;
  public String internalName;
  public Block2 invisibleAnnotations;
  public static final byte[] kindTable;
  public int[] interfaces;
  public int enclosingClassIndex;
  public int mode;
  public ByteArray sourceDebug;
  public final ChainNode stringCache;
  public Block2 invisibleTypeAnnotations;
  public MethodEmitter lastMethodWriter;
  public int enclosingMethodIndex;
  /**
   * Rehash limit, 0.75 of the bucket count: 192 for the initial 256 buckets. put compares
   * nextIndex + typeCount against it.
   */
  public int resizeThreshold;
  public Block2 visibleTypeAnnotations;
  public final ByteArray codeBuffer = new ByteArray();
  public ChainNode[] constantTable = new ChainNode[256];
  public int sourceIndex;
  public AnnotationWriter moduleWriter;
  public int signatureIndex;
  public int bootstrapMethodCount;
  public boolean jumpOffsetTooLarge;
  public DataNode attributes;
  public int classVersion;
  /**
   * Number of typeTable entries. Slot 0 is never filled, because addType increments before
   * storing.
   */
  public short typeCount;
  public int nameIndex;
  public int interfaceCount;
  public ByteArray bootstrapMethods;
  public final ChainNode typeCache;
  public int access;
  
  @Override
  public final DelegatingVisitor2 visitFieldValue(int access, String name, String desc, String signature, Object value)
  {
    return new MethodWriter(this, access, name, desc, signature, value);
  }
  
  @Override
  public final void visitInnerClass(String name, String outerName, String innerName, int access)
  {
    if (innerClasses == null) {
      innerClasses = new ByteArray();
    }
    ChainNode e = null;
    e = Bytecode.addConstant(this, 7, name);
    // intVal 0 means this class has no inner-class record yet. After writing, intVal holds the
    // record's 1-based position, so a repeated name adds nothing.
    if (e.intVal == 0)
    {
      innerClassCount += 1;
      // Each record is four shorts: inner class, outer class, inner name and access. A null outer
      // class or inner name is written as 0.
      Bytecode.putShort(innerClasses, e.id);
      Bytecode.putShort(innerClasses, outerName == null ? 0 : Bytecode.addClass(this, outerName));
      Bytecode.putShort(innerClasses, innerName == null ? 0 : Bytecode.addUtf8(this, innerName));
      Bytecode.putShort(innerClasses, access);
      e.intVal = innerClassCount;
    }
  }
  
  @Override
  public final void visitMethodInfo(int version, int access, String name, String signature, String superName, String[] interfaces)
  {
    classVersion = version;this.access = access;nameIndex = Bytecode.addClass(this, name);internalName = name;
    if (signature != null) {
      signatureIndex = Bytecode.addUtf8(this, signature);
    }
    superIndex = (superName == null ? 0 : Bytecode.addClass(this, superName));
    // A null or empty array leaves interfaceCount at 0, and toByteArray then writes no interface
    // indices.
    if ((interfaces != null) && (interfaces.length > 0))
    {
      interfaceCount = interfaces.length;this.interfaces = new int[interfaceCount];
      for (int i = 0; i < interfaceCount; i++) {
        this.interfaces[i] = Bytecode.addClass(this, interfaces[i]);
      }
    }
  }
  
  @Override
  public final DelegatingVisitor visitModule(String name, int access, String version)
  {
    return moduleWriter = new AnnotationWriter(this, Bytecode.addModule(this, name), access, version == null ? 0 : Bytecode.addUtf8(this, version));
  }
  
  @Override
  public final void visitOuterClass(String owner, String name, String desc)
  {
    enclosingClassIndex = Bytecode.addClass(this, owner);
    // Without both a name and a descriptor, enclosingMethodIndex stays 0 and is written as 0 in
    // the EnclosingMethod attribute.
    if ((name != null) && (desc != null)) {
      enclosingMethodIndex = Bytecode.addNameAndType(this, name, desc);
    }
  }
  
  @Override
  public final void visitSource(String source, String debug)
  {
    if (source != null) {
      sourceIndex = Bytecode.addUtf8(this, source);
    }
    if (debug != null) {
      sourceDebug = Bytecode.writeUtf8(new ByteArray(), debug, 0, Integer.MAX_VALUE);
    }
  }
  
  public ClassBuilder()
  {
    pool = new ChainNode();
    stringCache = new ChainNode();
    typeRefs = new ChainNode();
    
    typeCache = new ChainNode();
    // mode 3 is passed to every MethodEmitter that visitMethod creates.
    mode = 3;resizeThreshold = ((int)(0.75D * constantTable.length));
  }
  
  @Override
  public final DelegatingCodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions)
  {
    return new MethodEmitter(this, access, name, desc, signature, exceptions, mode);
  }
  
  @Override
  public final void visitEnd() {}
  
  @Override
  public final void visitAttribute(DataNode attribute)
  {
    // New attributes are prepended, so the chain, and therefore the written order, is the reverse
    // of the visit order.
    attribute.next = attributes;attributes = attribute;
  }
  
  @Override
  public final DelegatingVisitor4 visitAnnotation(String descriptor, boolean visible)
  {
    ByteArray output;
    
    // Each annotation begins with its descriptor index and a zero short, and the 2 given to Block2
    // is the offset of that zero short. Annotation chains are prepended in the same way as
    // attributes.
    Bytecode.putShort(Bytecode.putShort(output = new ByteArray(), Bytecode.addUtf8(this, descriptor)), 0);
    Block2 cons = new Block2(this, true, output, output, 2);
    if (visible)
    {
      cons.next = visibleAnnotations;visibleAnnotations = cons;
    }
    else
    {
      cons.next = invisibleAnnotations;invisibleAnnotations = cons;
    }
    return cons;
  }
  
  @Override
  public final DelegatingVisitor4 visitTypeAnnotation(int typeRef, VerifierFrame path, String descriptor, boolean visible)
  {
    ByteArray output = new ByteArray();
    Bytecode.writeTypeRef(typeRef, path, output);
    Bytecode.putShort(Bytecode.putShort(output, Bytecode.addUtf8(this, descriptor)), 0);
    // writeTypeRef writes the target first, so the zero short sits at count - 2 rather than at a
    // fixed offset.
    Block2 cons = new Block2(this, true, output, output, output.count - 2);
    if (visible)
    {
      cons.next = visibleTypeAnnotations;visibleTypeAnnotations = cons;
    }
    else
    {
      cons.next = invisibleTypeAnnotations;invisibleTypeAnnotations = cons;
    }
    return cons;
  }
  
  /*
   * The constant table. Tags: 1 utf8, 3 int, 4 float, 5 long, 6 double, 7 class, 8 string, 9
   * field, 10 method, 11 interface method, 12 name and type, 15 handle, 16 method type, 18
   * invokedynamic, 19 module, 20 package. Handle entries are kept under 21 + their kind and
   * bootstrap methods under 33. codeBuffer holds the table's bytes, bootstrapMethods the
   * bootstrap methods (bootstrapMethodCount of them), innerClasses the inner-class records
   * (innerClassCount of them).
   */
  
  public final int newUTF8(String value)
  {
    // Example on a fresh builder: newUTF8("A") writes tag 1, a two-byte length 1 and the byte,
    // then returns 1. Calling it again finds the entry and returns 1 without writing.
    pool.set(1, value, null, null);
    ChainNode result = get(pool);
    if (result == null)
    {
      codeBuffer.putByte(1).putUTF8(value);
      result = new ChainNode(nextIndex++, pool);
      put(result);
    }
    return result.id;
  }
  
  /** A class, string, method type, module or package entry naming value. */
  public final ChainNode newStringishItem(int type, String value)
  {
    stringCache.set(type, value, null, null);
    ChainNode result = get(stringCache);
    if (result == null)
    {
      // newUTF8 runs first, so on a fresh builder newClass("X") gives the name index 1 and the
      // class entry index 2. The entry itself is a tag byte and a short.
      codeBuffer.put12(type, newUTF8(value));
      result = new ChainNode(nextIndex++, stringCache);
      put(result);
    }
    return result;
  }
  
  public final int newClass(String value)
  {
    return newStringishItem(7, value).id;
  }
  
  public final int newModule(String moduleName)
  {
    return newStringishItem(19, moduleName).id;
  }
  
  public final int newPackage(String packageName)
  {
    return newStringishItem(20, packageName).id;
  }
  
  /**
   * The entry for an LDC, ConstantValue, annotation or bootstrap argument: a boxed number, char or
   * boolean, a String, a JvmType or a MemberRef.
   */
  public final ChainNode newConstItem(Object cst)
  {
    // Byte, Character, Short and Boolean all become int entries (tag 3), with true as 1 and false
    // as 0.
    if ((cst instanceof Integer)) {
      return newInteger(((Integer)cst).intValue());
    }
    if ((cst instanceof Byte)) {
      return newInteger(((Byte)cst).intValue());
    }
    if ((cst instanceof Character)) {
      return newInteger(((Character)cst).charValue());
    }
    if ((cst instanceof Short)) {
      return newInteger(((Short)cst).intValue());
    }
    if ((cst instanceof Boolean)) {
      return newInteger(((Boolean)cst).booleanValue() ? 1 : 0);
    }
    if ((cst instanceof Float))
    {
      // For tag 4, newNumber writes the int it is given, here pool.intVal as set from the float.
      // For tags 5 and 6 it writes pool.longVal, so the 0 passed in those branches is not written.
      pool.set(((Float)cst).floatValue());
      return newNumber(4, pool.intVal);
    }
    if ((cst instanceof Long))
    {
      pool.set(((Long)cst).longValue());
      return newNumber(5, 0);
    }
    if ((cst instanceof Double))
    {
      pool.set(((Double)cst).doubleValue());
      return newNumber(6, 0);
    }
    if ((cst instanceof String)) {
      return newStringishItem(8, (String)cst);
    }
    if ((cst instanceof JvmType))
    {
      JvmType t = (JvmType)cst;
      int s = t.getSort();
      // Sort 10 uses the internal name and sort 11 a method-type entry built from the descriptor.
      // Any other sort gets a class entry built from the descriptor.
      if (s == 10) {
        return newStringishItem(7, t.getInternalName());
      }
      return s == 11 ? newStringishItem(16, t.getDescriptor()) : newStringishItem(7, t.getDescriptor());
    }
    if ((cst instanceof MemberRef))
    {
      MemberRef h = (MemberRef)cst;
      return newHandleItem(h.tag, h.owner, h.name, h.descriptor, h.isInterface);
    }
    // Any other value, including null, ends here with IllegalArgumentException.
    throw new IllegalArgumentException("value " + cst);
  }
  
  public final ChainNode newInteger(int value)
  {
    pool.set(value);
    return newNumber(3, value);
  }
  
  /** Finds or adds the number set in pool; long and double take two indices. */
  private ChainNode newNumber(int type, int bits)
  {
    ChainNode result = get(pool);
    if (result == null)
    {
      // Tags 3 and 4 take one index, tags 5 and 6 two. With nextIndex 5, a new long gets id 5 and
      // nextIndex becomes 7.
      if (type <= 4) {
        codeBuffer.putByte(type).putInt(bits);
      } else {
        codeBuffer.putByte(type).putLong(pool.longVal);
      }
      result = new ChainNode(nextIndex, pool);
      nextIndex += (type <= 4 ? 1 : 2);
      put(result);
    }
    return result;
  }
  
  public final int newNameType(String name, String desc)
  {
    stringCache.set(12, name, desc, null);
    ChainNode result = get(stringCache);
    if (result == null)
    {
      // Both utf8 entries are interned while the arguments are evaluated, so their bytes precede
      // this 5-byte entry (a tag plus two shorts) in codeBuffer.
      put122(12, newUTF8(name), newUTF8(desc));
      result = new ChainNode(nextIndex++, stringCache);
      put(result);
    }
    return result.id;
  }
  
  public final ChainNode newFieldItem(String owner, String name, String desc)
  {
    typeRefs.set(9, owner, name, desc);
    ChainNode result = get(typeRefs);
    if (result == null)
    {
      // The same order applies here: the class and name-and-type entries are written before this
      // one.
      put122(9, newClass(owner), newNameType(name, desc));
      result = new ChainNode(nextIndex++, typeRefs);
      put(result);
    }
    return result;
  }
  
  public final ChainNode newMethodItem(String owner, String name, String desc, boolean itf)
  {
    // Tag 11 is used for interface methods and 10 otherwise. The tag is part of the key, so the
    // same member looked up both ways yields two entries.
    int type = itf ? 11 : 10;
    typeRefs.set(type, owner, name, desc);
    ChainNode result = get(typeRefs);
    if (result == null)
    {
      put122(type, newClass(owner), newNameType(name, desc));
      result = new ChainNode(nextIndex++, typeRefs);
      put(result);
    }
    return result;
  }
  
  public final ChainNode newHandleItem(int tag, String owner, String name, String desc, boolean itf)
  {
    // The key kind 21 + tag keeps handle entries apart from the field and method entries they
    // point to.
    typeCache.set(21 + tag, owner, name, desc);
    ChainNode result = get(typeCache);
    if (result == null)
    {
      // Kinds 1 to 4 are field accesses, the rest method calls.
      int ref = tag <= 4 ? newFieldItem(owner, name, desc).id : newMethodItem(owner, name, desc, itf).id;
      // A handle is tag 15, the kind byte and the index of the referenced entry: 4 bytes.
      codeBuffer.put11(15, tag).putShort(ref);
      result = new ChainNode(nextIndex++, typeCache);
      put(result);
    }
    return result;
  }
  
  /**
   * Adds the bootstrap method (shared with an equal earlier one) and the invokedynamic entry that
   * names it.
   */
  public final ChainNode newInvokeDynamicItem(String name, String desc, MemberRef bsm, Object... bsmArgs)
  {
    ByteArray bootstrapMethods = this.bootstrapMethods;
    if (bootstrapMethods == null) {
      bootstrapMethods = this.bootstrapMethods = new ByteArray();
    }
    // The bootstrap record is written first, at position, then compared against earlier records
    // with the same hash. On a match, count is reset to position, which drops the copy.
    int position = bootstrapMethods.count;
    int hashCode = bsm.hashCode();
    bootstrapMethods.putShort(newHandleItem(bsm.tag, bsm.owner, bsm.name, bsm.descriptor, bsm.isInterface).id);
    int argsLength = bsmArgs.length;
    bootstrapMethods.putShort(argsLength);
    for (int i = 0; i < argsLength; i++)
    {
      Object bsmArg = bsmArgs[i];
      hashCode ^= bsmArg.hashCode();
      bootstrapMethods.putShort(newConstItem(bsmArg).id);
    }
    byte[] data = bootstrapMethods.data;
    // Shift binds looser than +, so the length is (2 + argsLength) << 1 bytes: the handle index,
    // the argument count and one short per argument. 2 arguments give 8.
    int length = 2 + argsLength << 1;
    // Masked to non-negative so that the bucket index from % is valid.
    hashCode &= Integer.MAX_VALUE;
    ChainNode result = constantTable[(hashCode % constantTable.length)];
    label: while (result != null)
    {
      // Only kind-33 nodes are bootstrap records. Other kinds and unequal hashes are skipped
      // before any byte comparison.
      if ((result.type != 33) || (result.hashCode != hashCode))
      {
        result = result.next;
        continue;
      }
      int resultPosition = result.intVal;
      for (int p = 0; p < length; p++) {
        if (data[(position + p)] != data[(resultPosition + p)])
        {
          result = result.next;
          continue label;
        }
      }
      break;
    }
    int bootstrapMethodIndex;
    if (result != null)
    {
      bootstrapMethodIndex = result.id;
      bootstrapMethods.count = position;
    }
    else
    {
      // Bootstrap indices count from 0 in creation order and are kept apart from nextIndex.
      bootstrapMethodIndex = bootstrapMethodCount++;
      result = new ChainNode(bootstrapMethodIndex);
      result.set(position, hashCode);
      put(result);
    }
    // The invokedynamic key is name, desc and bootstrap index, so the same name and type under
    // another bootstrap method gets its own entry.
    typeRefs.set(name, desc, bootstrapMethodIndex);
    result = get(typeRefs);
    if (result == null)
    {
      put122(18, bootstrapMethodIndex, newNameType(name, desc));
      result = new ChainNode(nextIndex++, typeRefs);
      put(result);
    }
    return result;
  }
  
  /*
   * The type table used by frame analysis: typeTable[1..typeCount] holds class names and NEW
   * sites, each also kept in the constant table under kinds 30 and 31.
   */
  
  public final int addType(String type)
  {
    // Returns a typeTable index, not a constant-pool index, and writes nothing to codeBuffer.
    pool.set(30, type, null, null);
    ChainNode result = get(pool);
    if (result == null) {
      result = addType(pool);
    }
    return result.id;
  }
  
  /** The type of the object a NEW at offset creates, before its constructor runs. */
  public final int addUninitializedType(String type, int offset)
  {
    pool.type = 31;pool.intVal = offset;pool.owner = type;
    // & binds looser than +, so the whole sum 31 + hash + offset is masked to stay non-negative.
    pool.hashCode = (Integer.MAX_VALUE & 31 + type.hashCode() + offset);
    ChainNode result = get(pool);
    if (result == null) {
      result = addType(pool);
    }
    return result.id;
  }
  
  private ChainNode addType(ChainNode item)
  {
    // Incrementing first makes the first entry 1. The table doubles when typeCount reaches its
    // length: at 16 it grows to 32, so that slot 16 exists.
    typeCount = ((short)(typeCount + 1));
    ChainNode result = new ChainNode(typeCount, pool);
    put(result);
    if (typeTable == null) {
      typeTable = new ChainNode[16];
    }
    if (typeCount == typeTable.length)
    {
      ChainNode[] newTable = new ChainNode[2 * typeTable.length];
      System.arraycopy(typeTable, 0, newTable, 0, typeTable.length);
      typeTable = newTable;
    }
    typeTable[typeCount] = result;
    return result;
  }
  
  /** The type table index of the common super class of two table entries. */
  public final int getMergedType(int type1, int type2)
  {
    // type1 goes in the low and type2 in the high 32 bits: 3 and 5 give 0x0000000500000003. The
    // hash is symmetric, so swapped pairs share a bucket but remain separate entries.
    stringCache.type = 32;stringCache.longVal = (type1 | (long)type2 << 32);
    stringCache.hashCode = (Integer.MAX_VALUE & 32 + type1 + type2);
    ChainNode result = get(stringCache);
    if (result == null)
    {
      String t = typeTable[type1].owner;
      String u = typeTable[type2].owner;
      // The merged type's table index is kept in the intVal of the cached node, whose own id is 0.
      stringCache.intVal = addType(getCommonSuperClass(t, u));
      result = new ChainNode(0, stringCache);
      put(result);
    }
    return result.intVal;
  }
  
  /** Found by loading both classes with this class's loader. */
  protected String getCommonSuperClass(String type1, String type2)
  {
    ClassLoader classLoader = getClass().getClassLoader();
    Class<?> c;
    Class<?> d;
    try
    {
      // Classes are loaded without initialization, so no static initializers run. Any failure
      // becomes a RuntimeException carrying the exception's text.
      c = Class.forName(type1.replace('/', '.'), false, classLoader);
      d = Class.forName(type2.replace('/', '.'), false, classLoader);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e.toString());
    }
    if (c.isAssignableFrom(d)) {
      return type1;
    }
    if (d.isAssignableFrom(c)) {
      return type2;
    }
    // If either class is an interface and neither is assignable from the other, the answer is
    // java/lang/Object.
    if ((c.isInterface()) || (d.isInterface())) {
      return "java/lang/Object";
    }
    // Climbs c's superclasses until one accepts d: java/lang/Integer and java/lang/Long stop at
    // java/lang/Number.
    do
    {
      c = c.getSuperclass();
    } while (!c.isAssignableFrom(d));
    return c.getName().replace('.', '/');
  }
  
  private ChainNode get(ChainNode key)
  {
    ChainNode i = constantTable[(key.hashCode % constantTable.length)];
    // A match needs the same kind and isEqualTo on the key. Buckets are singly linked through
    // next.
    while ((i != null) && ((i.type != key.type) || (!key.isEqualTo(i)))) {
      i = i.next;
    }
    return i;
  }
  
  private void put(ChainNode i)
  {
    // Rehashing counts nextIndex + typeCount rather than nodes: 256 buckets become 513, and the
    // limit becomes 384. Nodes move by their stored hashCode and are prepended in their new
    // buckets.
    if (nextIndex + typeCount > resizeThreshold)
    {
      int oldLength = constantTable.length;
      int newLength = oldLength * 2 + 1;
      ChainNode[] newItems = new ChainNode[newLength];
      for (int l = oldLength - 1; l >= 0; l--)
      {
        ChainNode j = constantTable[l];
        while (j != null)
        {
          int index = j.hashCode % newItems.length;
          ChainNode k = j.next;
          j.next = newItems[index];newItems[index] = j;
          j = k;
        }
      }
      constantTable = newItems;resizeThreshold = ((int)(newLength * 0.75D));
    }
    int index = i.hashCode % constantTable.length;
    i.next = constantTable[index];constantTable[index] = i;
  }
  
  private void put122(int b, int s1, int s2)
  {
    codeBuffer.put12(b, s1).putShort(s2);
  }
  
  /** Bytes taken by an attribute chain; interns the attribute names. */
  static int attributesSize(ClassBuilder cw, DataNode attrs)
  {
    int size = 0;
    for (DataNode a = attrs; a != null; a = a.next)
    {
      // Interns each name, so later writes of these names find existing entries. Each attribute
      // costs a 6-byte header plus its data.
      cw.newUTF8(a.name);
      size += 6 + (a.data == null ? 0 : a.data.length);
    }
    return size;
  }
  
  static int attributeCount(DataNode attrs)
  {
    int n = 0;
    for (DataNode a = attrs; a != null; a = a.next) {
      n++;
    }
    return n;
  }
  
  static void putAttributes(ClassBuilder cw, DataNode attrs, ByteArray out)
  {
    for (DataNode a = attrs; a != null; a = a.next)
    {
      int len = a.data == null ? 0 : a.data.length;
      out.putShort(cw.newUTF8(a.name)).putInt(len).putByteArray(a.data, 0, len);
    }
  }
  
  /** Assembles the class file from everything visited. */
  public final byte[] toByteArray()
  {
    // The pool count is written as an unsigned short, so a value above 65535 cannot be stored.
    if (nextIndex > 65535) {
      throw new RuntimeException("Class file too large!");
    }
    if (jumpOffsetTooLarge) {
      // A forward jump too far for a 16-bit offset was written.
      throw new RuntimeException("Jump offset too large");
    }
    // 24 fixed bytes: magic, version, pool count, access, this and super indices, and the
    // interface, field, method and attribute counts. Each interface then adds 2.
    int size = 24 + 2 * interfaceCount;
    int nbFields = 0;
    for (MethodWriter fb = fieldWriter; fb != null; fb = (MethodWriter)fb.delegate)
    {
      nbFields++;
      size += fb.getSize();
    }
    int nbMethods = 0;
    for (MethodEmitter mb = methodWriter; mb != null; mb = (MethodEmitter)mb.delegate)
    {
      nbMethods++;
      size += mb.getSize();
    }
    int attributeCount = 0;
    if (bootstrapMethods != null)
    {
      attributeCount++;
      size += 8 + bootstrapMethods.count;
      newUTF8("BootstrapMethods");
    }
    if (signatureIndex != 0)
    {
      attributeCount++;
      // An attribute holding one index takes 8 bytes: a 6-byte header plus 2.
      size += 8;
      newUTF8("Signature");
    }
    if (sourceIndex != 0)
    {
      attributeCount++;
      size += 8;
      newUTF8("SourceFile");
    }
    if (sourceDebug != null)
    {
      attributeCount++;
      size += sourceDebug.count + 6;
      newUTF8("SourceDebugExtension");
    }
    if (enclosingClassIndex != 0)
    {
      attributeCount++;
      size += 10;
      newUTF8("EnclosingMethod");
    }
    if ((access & 0x20000) != 0)
    {
      attributeCount++;
      size += 6;
      newUTF8("Deprecated");
    }
    // Synthetic is written as an attribute when the low 16 bits of classVersion are below 49, or
    // when 0x40000 is set in access.
    if (((access & 0x1000) != 0) && (((classVersion & 0xFFFF) < 49) || ((access & 0x40000) != 0)))
    {
      attributeCount++;
      size += 6;
      newUTF8("Synthetic");
    }
    if (innerClasses != null)
    {
      attributeCount++;
      size += 8 + innerClasses.count;
      newUTF8("InnerClasses");
    }
    if (visibleAnnotations != null)
    {
      attributeCount++;
      size += 8 + visibleAnnotations.getSize();
      newUTF8("RuntimeVisibleAnnotations");
    }
    if (invisibleAnnotations != null)
    {
      attributeCount++;
      size += 8 + invisibleAnnotations.getSize();
      newUTF8("RuntimeInvisibleAnnotations");
    }
    if (visibleTypeAnnotations != null)
    {
      attributeCount++;
      size += 8 + visibleTypeAnnotations.getSize();
      newUTF8("RuntimeVisibleTypeAnnotations");
    }
    if (invisibleTypeAnnotations != null)
    {
      attributeCount++;
      size += 8 + invisibleTypeAnnotations.getSize();
      newUTF8("RuntimeInvisibleTypeAnnotations");
    }
    if (moduleWriter != null)
    {
      attributeCount += 1 + moduleWriter.attributeCount;
      size += 6 + moduleWriter.size + moduleWriter.attributesSize;
      newUTF8("Module");
    }
    if (attributes != null)
    {
      attributeCount += attributeCount(attributes);
      size += attributesSize(this, attributes);
    }
    // Added last: every newUTF8 in the sizing pass above has already run, so codeBuffer holds the
    // final pool, and the same calls during writing add nothing.
    size += codeBuffer.count;
    // out is allocated at exactly size bytes and its array is returned as is, so every byte
    // written below must be counted above.
    ByteArray out = new ByteArray(size);
    // classVersion is written as one int; its low 16 bits are what the Synthetic test compares
    // against 49.
    out.putInt(-889275714).putInt(classVersion);
    out.putShort(nextIndex).putByteArray(codeBuffer.data, 0, codeBuffer.count);
    // The jumpOffsetTooLarge and synthetic-attribute marks are not class file flags.
    int mask = 0x20000 | 0x40000 | (access & 0x40000) / 64;
    // Example: access 0x41001 gives mask 0x61000, so 0x0001 is written and the synthetic mark
    // appears only as the attribute.
    out.putShort(access & (mask ^ 0xFFFFFFFF)).putShort(nameIndex).putShort(superIndex);
    out.putShort(interfaceCount);
    for (int i = 0; i < interfaceCount; i++) {
      out.putShort(interfaces[i]);
    }
    out.putShort(nbFields);
    for (MethodWriter fb = fieldWriter; fb != null; fb = (MethodWriter)fb.delegate) {
      fb.put(out);
    }
    out.putShort(nbMethods);
    for (MethodEmitter mb = methodWriter; mb != null; mb = (MethodEmitter)mb.delegate) {
      mb.put(out);
    }
    out.putShort(attributeCount);
    if (bootstrapMethods != null)
    {
      out.putShort(newUTF8("BootstrapMethods"));
      out.putInt(bootstrapMethods.count + 2).putShort(bootstrapMethodCount);
      out.putByteArray(bootstrapMethods.data, 0, bootstrapMethods.count);
    }
    if (signatureIndex != 0) {
      out.putShort(newUTF8("Signature")).putInt(2).putShort(signatureIndex);
    }
    if (sourceIndex != 0) {
      out.putShort(newUTF8("SourceFile")).putInt(2).putShort(sourceIndex);
    }
    if (sourceDebug != null)
    {
      out.putShort(newUTF8("SourceDebugExtension")).putInt(sourceDebug.count);
      out.putByteArray(sourceDebug.data, 0, sourceDebug.count);
    }
    if (moduleWriter != null)
    {
      out.putShort(newUTF8("Module"));
      moduleWriter.put(out);
      moduleWriter.putAttributes(out);
    }
    if (enclosingClassIndex != 0) {
      out.putShort(newUTF8("EnclosingMethod")).putInt(4).putShort(enclosingClassIndex).putShort(enclosingMethodIndex);
    }
    if ((access & 0x20000) != 0) {
      out.putShort(newUTF8("Deprecated")).putInt(0);
    }
    if (((access & 0x1000) != 0) && (((classVersion & 0xFFFF) < 49) || ((access & 0x40000) != 0))) {
      out.putShort(newUTF8("Synthetic")).putInt(0);
    }
    if (innerClasses != null)
    {
      out.putShort(newUTF8("InnerClasses"));
      out.putInt(innerClasses.count + 2).putShort(innerClassCount);
      out.putByteArray(innerClasses.data, 0, innerClasses.count);
    }
    if (visibleAnnotations != null)
    {
      out.putShort(newUTF8("RuntimeVisibleAnnotations"));
      visibleAnnotations.put(out);
    }
    if (invisibleAnnotations != null)
    {
      out.putShort(newUTF8("RuntimeInvisibleAnnotations"));
      invisibleAnnotations.put(out);
    }
    if (visibleTypeAnnotations != null)
    {
      out.putShort(newUTF8("RuntimeVisibleTypeAnnotations"));
      visibleTypeAnnotations.put(out);
    }
    if (invisibleTypeAnnotations != null)
    {
      out.putShort(newUTF8("RuntimeInvisibleTypeAnnotations"));
      invisibleTypeAnnotations.put(out);
    }
    if (attributes != null) {
      putAttributes(this, attributes, out);
    }
    return out.data;
  }
  
  static
  {
    String items = "AAAAAAAAAAAAAAAABCLMMDDDDDEEEEEEEEEEEEEEEEEEEEAAAAAAAADDDDDEEEEEEEEEEEEEEEEEEEEAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAANAAAAAAAAAAAAAAAAAAAAJJJJJJJJJJJJJJJJDOPAAAAAAGGGGGGGHIFBFAAFFAARQJJKKSSSSSSSSSSSSSSSSSST";
    kindTable = new byte[221];
    for (int index = 0; index < 221; index++) {
      // kindTable gets one value per character of items: that character's distance from 'A'.
      kindTable[index] = ((byte)(items.charAt(index) - 'A'));
    }
  }
}
