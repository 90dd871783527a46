/*
 * Collects one method's bytecode and metadata as visit calls arrive, each kind into its own
 * ByteArray or linked chain, and interns names, classes and constants in the owning ClassBuilder's
 * pool as it goes. The running length of code is the offset that every instruction, label, frame
 * and table entry is measured against, and lastCodeOffset ties instruction annotations to the
 * opcode just written. When the class is assembled, getSize reports the method_info's length and
 * put writes it. Both walk the same optional attributes, so the attribute count and each length
 * field agree with the bytes written.
 */
package miteren;

/**
 * Writes one method_info for a ClassBuilder: the code as visited, with jump offsets filled in as
 * labels are reached. Frames and maxima are written as given; nothing is computed. Emitters are
 * chained from the builder through delegate, which no visit here forwards to.
 */
final class MethodEmitter extends DelegatingCodeVisitor {
   /**
    * Owns the constant pool that every index written here refers to, and the chain of emitters.
    */
   private final ClassBuilder cw;
   private int access;
   /**
    * name and desc hold pool indexes, while descriptor keeps the text so that parameter annotation
    * arrays can be sized from it.
    */
   private final int name;
   private final int desc;
   private final String descriptor;
   private final String signature;
   private int exceptionCount;
   /**
    * Class entry indexes for the throws list, filled only when the constructor gets a non-empty
    * array.
    */
   private int[] exceptions;
   private ByteArray annotationDefault;
   /**
    * Annotation chains are newest first, because each visit pushes onto the head.
    */
   private Block2 visible;
   private Block2 invisible;
   private Block2 visibleTypes;
   private Block2 invisibleTypes;
   /**
    * One chain slot per declared parameter, created on the first parameter annotation of that
    * visibility.
    */
   private Block2[] visibleParams;
   private Block2[] invisibleParams;
   /**
    * Number of leading parameters left out of the parameter annotation attributes: the highest
    * synthetic-marked index plus one.
    */
   private int synthetics;
   private DataNode attributes;
   /**
    * Its count is always the offset the next instruction will get.
    */
   private final ByteArray code = new ByteArray();
   private int maxStack;
   private int maxLocals;
   /**
    * Local count implied by the frames written: full frames reset it, append and chop adjust it.
    */
   private int currentLocals;
   private int frameCount;
   private ByteArray stackMap;
   /**
    * Code offset at which the last frame was written, the base for the next frame's delta.
    */
   private int previousFrameOffset;
   private int handlerCount;
   /**
    * Head and tail of the exception table entries, kept in visit order so appends need no walk.
    */
   private RemapEntry firstHandler;
   private RemapEntry lastHandler;
   private int parameterCount;
   private ByteArray parameters;
   private int localVarCount;
   private ByteArray localVar;
   private int localVarTypeCount;
   private ByteArray localVarType;
   private int lineNumberCount;
   private ByteArray lineNumber;
   /**
    * Opcode offset of the most recent instruction, used to place instruction annotations.
    */
   private int lastCodeOffset;
   private Block2 codeVisibleTypes;
   private Block2 codeInvisibleTypes;
   public final int compute;

   public MethodEmitter(ClassBuilder cw, int access, String name, String desc, String signature, String[] exceptions, int compute) {
      super(393216);
      // Emitters form a singly linked list from the builder. The first becomes methodWriter, later
      // ones hang off the previous tail's delegate, and lastMethodWriter always points at the
      // newest.
      if (cw.methodWriter == null) {
         cw.methodWriter = this;
      } else {
         cw.lastMethodWriter.delegate = this;
      }
      cw.lastMethodWriter = this;
      this.cw = cw;
      this.access = access;
      if ("<init>".equals(name)) {
         // Marks a constructor; the bit is not written out.
         this.access |= 0x80000;
      }
      this.name = cw.newUTF8(name);
      this.desc = cw.newUTF8(desc);
      this.descriptor = desc;
      this.signature = signature;
      // A null or empty throws list leaves exceptionCount at zero, so no Exceptions attribute is
      // sized or written.
      if (exceptions != null && exceptions.length > 0) {
         this.exceptionCount = exceptions.length;
         this.exceptions = new int[this.exceptionCount];
         for (int i = 0; i < this.exceptionCount; ++i) {
            this.exceptions[i] = cw.newClass(exceptions[i]);
         }
      }
      this.compute = compute;
   }

   @Override
   public final void visitParameter(String name, int access) {
      if (this.parameters == null) {
         this.parameters = new ByteArray();
      }
      ++this.parameterCount;
      // A null name is written as index 0, an entry with no name. Each entry is four bytes: name,
      // then access flags.
      this.parameters.putShort(name == null ? 0 : this.cw.newUTF8(name)).putShort(access);
   }

   @Override
   public final DelegatingVisitor4 visitAnnotationDefault() {
      // Each call starts a fresh buffer, so a second default replaces the first.
      this.annotationDefault = new ByteArray();
      return new Block2(this.cw, false, this.annotationDefault, null, 0);
   }

   @Override
   public final DelegatingVisitor4 visitAnnotation(String desc, boolean visible) {
      ByteArray bv = new ByteArray();
      // The entry starts with the type's UTF8 index and a zero count. The last Block2 argument, 2,
      // is the offset of that zero.
      bv.putShort(this.cw.newUTF8(desc)).putShort(0);
      Block2 aw = new Block2(this.cw, true, bv, bv, 2);
      if (visible) {
         aw.next = this.visible;
         this.visible = aw;
      } else {
         aw.next = this.invisible;
         this.invisible = aw;
      }
      return aw;
   }

   @Override
   public final DelegatingVisitor4 visitTypeAnnotation(int typeRef, VerifierFrame typePath, String desc, boolean visible) {
      ByteArray bv = new ByteArray();
      Block2.putTarget(typeRef, typePath, bv);
      bv.putShort(this.cw.newUTF8(desc)).putShort(0);
      // putTarget writes the target and path first, so the zero count sits at bv.count - 2 rather
      // than at a fixed offset.
      Block2 aw = new Block2(this.cw, true, bv, bv, bv.count - 2);
      if (visible) {
         aw.next = this.visibleTypes;
         this.visibleTypes = aw;
      } else {
         aw.next = this.invisibleTypes;
         this.invisibleTypes = aw;
      }
      return aw;
   }

   @Override
   public final DelegatingVisitor4 visitParameterAnnotation(int parameter, String desc, boolean visible) {
      ByteArray bv = new ByteArray();
      if ("Ljava/lang/Synthetic;".equals(desc)) {
         // Marks a parameter the source did not declare; such leading parameters are not counted
         // in the attribute.
         this.synthetics = Math.max(this.synthetics, parameter + 1);
         // The returned visitor is linked into no chain, so whatever is visited on it never
         // reaches the output.
         return new Block2(this.cw, false, bv, null, 0);
      }
      bv.putShort(this.cw.newUTF8(desc)).putShort(0);
      Block2 aw = new Block2(this.cw, true, bv, bv, 2);
      if (visible) {
         if (this.visibleParams == null) {
            // Sized from the descriptor's argument count on first use, so parameter must be below
            // that count or the store throws ArrayIndexOutOfBoundsException.
            this.visibleParams = new Block2[JvmType.getArgumentTypes(this.descriptor).length];
         }
         aw.next = this.visibleParams[parameter];
         this.visibleParams[parameter] = aw;
      } else {
         if (this.invisibleParams == null) {
            this.invisibleParams = new Block2[JvmType.getArgumentTypes(this.descriptor).length];
         }
         aw.next = this.invisibleParams[parameter];
         this.invisibleParams[parameter] = aw;
      }
      return aw;
   }

   @Override
   public final void visitAttribute(DataNode attr) {
      // Pushed onto the head, so extra attributes come out in reverse visit order.
      attr.next = this.attributes;
      this.attributes = attr;
   }

   @Override
   public final void visitCode() {
   }

   /**
    * Only compressed frames (same, same1, append, chop, full) are taken; each is written with its
    * offset delta from the previous frame.
    */
   @Override
   public final void visitFrameData(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
      if (type == -1) {
         throw new IllegalArgumentException("expanded frames are not written");
      }
      int delta;
      // The first frame's delta is its offset itself. Each later one is the distance from the
      // previous frame minus one, so a frame at 15 after one at 10 gets delta 4.
      if (this.stackMap == null) {
         this.stackMap = new ByteArray();
         delta = this.code.count;
      } else {
         delta = this.code.count - this.previousFrameOffset - 1;
         // A negative delta means two frames at the same offset. A repeated same frame is dropped;
         // any other kind is refused.
         if (delta < 0) {
            if (type == 3) {
               return;
            }
            throw new IllegalStateException();
         }
      }
      switch (type) {
      // Full frame: tag 255 and the delta, then the locals and the stack spelled out with their
      // counts.
      case 0:
         this.currentLocals = nLocal;
         this.stackMap.putByte(255).putShort(delta).putShort(nLocal);
         for (int i = 0; i < nLocal; ++i) {
            this.writeFrameType(local[i]);
         }
         this.stackMap.putShort(nStack);
         for (int i = 0; i < nStack; ++i) {
            this.writeFrameType(stack[i]);
         }
         break;
      // Append: tag 251 + k for k new locals, so 1 to 3 give 252 to 254, followed by their types.
      case 1:
         this.currentLocals += nLocal;
         this.stackMap.putByte(251 + nLocal).putShort(delta);
         for (int i = 0; i < nLocal; ++i) {
            this.writeFrameType(local[i]);
         }
         break;
      // Chop: tag 251 - k drops the last k locals, so 1 to 3 give 250 down to 248.
      case 2:
         this.currentLocals -= nLocal;
         this.stackMap.putByte(251 - nLocal).putShort(delta);
         break;
      case 3:
         // Same frame: a delta under 64 is the tag itself, and larger deltas use tag 251 with a
         // two-byte delta.
         if (delta < 64) {
            this.stackMap.putByte(delta);
         } else {
            this.stackMap.putByte(251).putShort(delta);
         }
         break;
      case 4:
         // One stack item: tag 64 + delta for a delta under 64, else 247 with a two-byte delta.
         // The item's type follows in both cases.
         if (delta < 64) {
            this.stackMap.putByte(64 + delta);
         } else {
            this.stackMap.putByte(247).putShort(delta);
         }
         this.writeFrameType(stack[0]);
      }
      // A dropped duplicate returns before this point, leaving the base offset and frameCount
      // unchanged.
      this.previousFrameOffset = this.code.count;
      ++this.frameCount;
   }

   /** A verification type: an Integer tag, a class name, or the label of an uninitialized NEW. */
   private void writeFrameType(Object type) {
      if (type instanceof String) {
         this.stackMap.putByte(7).putShort(this.cw.newClass((String) type));
      } else if (type instanceof Integer) {
         this.stackMap.putByte(((Integer) type).intValue());
      } else {
         // The label's position is read at once, not when the method is written.
         this.stackMap.putByte(8).putShort(((LinkedNode) type).position);
      }
   }

   @Override
   public final void visitInsn(int opcode) {
      this.lastCodeOffset = this.code.count;
      this.code.putByte(opcode);
   }

   @Override
   public final void visitIntOperandInsn(int opcode, int operand) {
      this.lastCodeOffset = this.code.count;
      // SIPUSH (17) takes a two-byte operand, and any other opcode here gets one byte.
      if (opcode == 17) {
         this.code.put12(opcode, operand);
      } else {
         this.code.put11(opcode, operand);
      }
   }

   @Override
   public final void visitIntArgInsn(int opcode, int var) {
      this.lastCodeOffset = this.code.count;
      // RET (169) has no one-byte forms, so it always takes the general path.
      if (var < 4 && opcode != 169) {
         // ILOAD..ALOAD and ISTORE..ASTORE on slots 0-3 have one-byte forms.
         int opt = opcode < 54 ? 26 + (opcode - 21 << 2) + var : 59 + (opcode - 54 << 2) + var;
         // For example, ALOAD (25) with slot 2 gives 26 + (4 << 2) + 2 = 44, and ASTORE (58) with
         // slot 1 gives 59 + (4 << 2) + 1 = 76.
         this.code.putByte(opt);
      } else if (var >= 256) {
         // Slots of 256 and up need the WIDE prefix (196) and a two-byte index.
         this.code.putByte(196).put12(opcode, var);
      } else {
         this.code.put11(opcode, var);
      }
   }

   @Override
   public final void visitTypeInsn(int opcode, String type) {
      this.lastCodeOffset = this.code.count;
      // Tag 7 is a CONSTANT_Class entry, and its index follows the opcode.
      this.code.put12(opcode, this.cw.newStringishItem(7, type).id);
   }

   @Override
   public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
      this.lastCodeOffset = this.code.count;
      this.code.put12(opcode, this.cw.newFieldItem(owner, name, desc).id);
   }

   @Override
   public final void visitMethodInsnCompat(int opcode, String owner, String name, String desc) {
      // The interface flag is inferred only from INVOKEINTERFACE (185); any other opcode passes
      // false.
      this.visitMethodInsnChecked(opcode, owner, name, desc, opcode == 185);
   }

   @Override
   public final void visitMethodInsnChecked(int opcode, String owner, String name, String desc, boolean itf) {
      this.lastCodeOffset = this.code.count;
      ChainNode i = this.cw.newMethodItem(owner, name, desc, itf);
      if (opcode == 185) {
         // The entry keeps its argument size once computed.
         int argSize = i.intVal;
         if (argSize == 0) {
            argSize = JvmType.getArgumentsAndReturnSizes(desc);
            i.intVal = argSize;
         }
         // INVOKEINTERFACE carries a count byte after its index, here the stored size shifted
         // right by two, and then a zero byte.
         this.code.put12(185, i.id).put11(argSize >> 2, 0);
      } else {
         this.code.put12(opcode, i.id);
      }
   }

   @Override
   public final void visitInvokeDynamic(String name, String desc, MemberRef bsm, Object... bsmArgs) {
      this.lastCodeOffset = this.code.count;
      this.code.put12(186, this.cw.newInvokeDynamicItem(name, desc, bsm, bsmArgs).id);
      // Two zero bytes follow the index, as the INVOKEDYNAMIC format requires.
      this.code.putShort(0);
   }

   @Override
   public final void visitJumpInsn(int opcode, LinkedNode label) {
      this.lastCodeOffset = this.code.count;
      // GOTO_W (200) and JSR_W (201) map to GOTO (167) and JSR (168) by subtracting 33, and are
      // rebuilt from those below.
      boolean isWide = opcode >= 200;
      opcode = isWide ? opcode - 33 : opcode;
      // The distance test applies only when flag bit 2 is set on the label; otherwise its position
      // is not consulted here.
      if ((label.flags & 2) != 0 && label.position - this.code.count < Short.MIN_VALUE) {
         // A backward jump beyond a short offset: GOTO_W or JSR_W, or for a condition the inverse
         // condition jumping over a GOTO_W.
         if (opcode == 167) {
            this.code.putByte(200);
         } else if (opcode == 168) {
            this.code.putByte(201);
         } else {
            // Paired conditions are flipped: IFEQ (153) becomes (154 ^ 1) - 1 = 154, IFNE, and
            // IFNULL (198) becomes 198 ^ 1 = 199, IFNONNULL.
            this.code.putByte(opcode <= 166 ? (opcode + 1 ^ 1) - 1 : opcode ^ 1);
            // The inverted branch jumps 8 bytes, its own 3 plus the 5 of the GOTO_W, landing just
            // past it.
            this.code.putShort(8);
            this.code.putByte(200);
         }
         // The label gets the offset of the wide opcode just written, the base the jump is
         // measured from, and true for the wide form.
         label.put(this.code, this.code.count - 1, true);
      } else if (isWide) {
         this.code.putByte(opcode + 33);
         label.put(this.code, this.code.count - 1, true);
      } else {
         this.code.putByte(opcode);
         label.put(this.code, this.code.count - 1, false);
      }
   }

   @Override
   public final void visitLabel(LinkedNode label) {
      // resolve's result is ORed into the builder's jumpOffsetTooLarge, so once any label reports
      // true the flag stays set for the class.
      this.cw.jumpOffsetTooLarge |= label.resolve(this.code.count, this.code.data);
   }

   @Override
   public final void visitConstant(Object cst) {
      this.lastCodeOffset = this.code.count;
      ChainNode i = this.cw.newConstItem(cst);
      // Pool tags 5 and 6 (long and double) need LDC2_W (20). Other entries use LDC_W (19) when
      // the index exceeds one byte, else LDC (18).
      if (i.type == 5 || i.type == 6) {
         this.code.put12(20, i.id);
      } else if (i.id >= 256) {
         this.code.put12(19, i.id);
      } else {
         this.code.put11(18, i.id);
      }
   }

   @Override
   public final void visitIincInsn(int var, int increment) {
      this.lastCodeOffset = this.code.count;
      // The short IINC has a one-byte slot and a signed byte increment, so slot 300 or increment
      // 200 forces WIDE with two-byte fields.
      if (var > 255 || increment > 127 || increment < -128) {
         this.code.putByte(196).put12(132, var).putShort(increment);
      } else {
         this.code.putByte(132).put11(var, increment);
      }
   }

   @Override
   public final void visitTableSwitchInsn(int min, int max, LinkedNode dflt, LinkedNode... labels) {
      this.lastCodeOffset = this.code.count;
      int source = this.code.count;
      this.code.putByte(170);
      // Pads so the operands start at a multiple of 4. An opcode at 5 leaves count 6, so (4 - 2) %
      // 4 = 2 zero bytes are added.
      this.code.putByteArray(null, 0, (4 - this.code.count % 4) % 4);
      // Every offset is measured from source, the switch opcode's own position.
      dflt.put(this.code, source, true);
      this.code.putInt(min).putInt(max);
      for (int i = 0; i < labels.length; ++i) {
         labels[i].put(this.code, source, true);
      }
   }

   @Override
   public final void visitSwitchInsn(LinkedNode dflt, int[] keys, LinkedNode[] labels) {
      this.lastCodeOffset = this.code.count;
      int source = this.code.count;
      this.code.putByte(171);
      this.code.putByteArray(null, 0, (4 - this.code.count % 4) % 4);
      dflt.put(this.code, source, true);
      // The pair count comes from labels. keys must have at least as many entries, and they are
      // written in the order given.
      this.code.putInt(labels.length);
      for (int i = 0; i < labels.length; ++i) {
         this.code.putInt(keys[i]);
         labels[i].put(this.code, source, true);
      }
   }

   @Override
   public final void visitMultiANewArrayInsn(String desc, int dims) {
      this.lastCodeOffset = this.code.count;
      // Class entry for the array type, then the dimension count as one byte.
      this.code.put12(197, this.cw.newStringishItem(7, desc).id).putByte(dims);
   }

   @Override
   public final DelegatingVisitor4 visitInsnAnnotation(int typeRef, VerifierFrame typePath, String desc, boolean visible) {
      ByteArray bv = new ByteArray();
      // The offset of the last instruction goes into bits 8 to 23.
      typeRef = typeRef & 0xFF0000FF | this.lastCodeOffset << 8;
      Block2.putTarget(typeRef, typePath, bv);
      bv.putShort(this.cw.newUTF8(desc)).putShort(0);
      return this.codeAnnotation(bv, visible);
   }

   private Block2 codeAnnotation(ByteArray bv, boolean visible) {
      // All code-level type annotations share these two chains whatever their target, and they are
      // written inside the Code attribute.
      Block2 aw = new Block2(this.cw, true, bv, bv, bv.count - 2);
      if (visible) {
         aw.next = this.codeVisibleTypes;
         this.codeVisibleTypes = aw;
      } else {
         aw.next = this.codeInvisibleTypes;
         this.codeInvisibleTypes = aw;
      }
      return aw;
   }

   /** A try/catch block; its labels are read when the method is written. */
   @Override
   public final void visitTryCatchBlock(LinkedNode start, LinkedNode end, LinkedNode handler, String type) {
      ++this.handlerCount;
      // RemapEntry fields are reused: ownerType, descriptor and returnType hold the start, end and
      // handler labels, and name holds the caught type.
      RemapEntry h = new RemapEntry();
      h.ownerType = start;
      h.descriptor = end;
      h.returnType = handler;
      h.name = type;
      // Index 0 is written for a null type, a handler that catches everything.
      h.index = type != null ? this.cw.newClass(type) : 0;
      // Appending at the tail keeps visit order, which becomes the exception table order the JVM
      // searches.
      if (this.lastHandler == null) {
         this.firstHandler = h;
      } else {
         this.lastHandler.next = h;
      }
      this.lastHandler = h;
   }

   @Override
   public final DelegatingVisitor4 visitTryCatchAnnotation(int typeRef, VerifierFrame typePath, String desc, boolean visible) {
      ByteArray bv = new ByteArray();
      Block2.putTarget(typeRef, typePath, bv);
      bv.putShort(this.cw.newUTF8(desc)).putShort(0);
      return this.codeAnnotation(bv, visible);
   }

   /** A local variable entry; a signature adds a LocalVariableTypeTable entry too. */
   @Override
   public final void visitLocalVariable(String name, String desc, String signature, LinkedNode start, LinkedNode end, int index) {
      if (signature != null) {
         if (this.localVarType == null) {
            this.localVarType = new ByteArray();
         }
         ++this.localVarTypeCount;
         // The length field is end minus start, so a start at 4 and an end at 20 give 16.
         this.localVarType.putShort(start.position).putShort(end.position - start.position).putShort(this.cw.newUTF8(name)).putShort(this.cw.newUTF8(signature)).putShort(index);
      }
      if (this.localVar == null) {
         this.localVar = new ByteArray();
      }
      ++this.localVarCount;
      this.localVar.putShort(start.position).putShort(end.position - start.position).putShort(this.cw.newUTF8(name)).putShort(this.cw.newUTF8(desc)).putShort(index);
   }

   @Override
   public final DelegatingVisitor4 visitLocalTypeAnnotation(int typeRef, VerifierFrame typePath, LinkedNode[] start, LinkedNode[] end, int[] index, String desc, boolean visible) {
      ByteArray bv = new ByteArray();
      // The target type is the top byte of typeRef, followed by the range count and, per range,
      // start, length and slot. end and index must be at least as long as start.
      bv.putByte(typeRef >>> 24).putShort(start.length);
      for (int i = 0; i < start.length; ++i) {
         bv.putShort(start[i].position).putShort(end[i].position - start[i].position).putShort(index[i]);
      }
      if (typePath == null) {
         bv.putByte(0);
      } else {
         // A type path is its length byte plus two bytes per step, so two steps copy five bytes,
         // while a null path writes just a zero length.
         bv.putByteArray(typePath.bytes, typePath.offset, typePath.bytes[typePath.offset] * 2 + 1);
      }
      bv.putShort(this.cw.newUTF8(desc)).putShort(0);
      return this.codeAnnotation(bv, visible);
   }

   @Override
   public final void visitLineNumber(int line, LinkedNode start) {
      if (this.lineNumber == null) {
         this.lineNumber = new ByteArray();
      }
      ++this.lineNumberCount;
      // Entries keep visit order, four bytes each.
      this.lineNumber.putShort(start.position);
      this.lineNumber.putShort(line);
   }

   @Override
   public final void visitMaxStack(int maxStack, int maxLocals) {
      // Taken as given and written unchanged into the Code attribute.
      this.maxStack = maxStack;
      this.maxLocals = maxLocals;
   }

   @Override
   public final void visitEnd() {
   }

   /** Bytes of this method_info; interns the attribute names it will use. */
   final int getSize() {
      // Eight bytes cover access flags, name, descriptor and the attribute count.
      int size = 8;
      if (this.code.count > 0) {
         // The class file format caps code_length below 65536.
         if (this.code.count > 65535) {
            throw new RuntimeException("Method code too large!");
         }
         this.cw.newUTF8("Code");
         // 18 is the 6-byte attribute header plus max stack, max locals, code length, handler
         // count and attribute count (12), and each handler adds 8.
         size += 18 + this.code.count + 8 * this.handlerCount;
         size += this.codeAttributesSize(true);
      }
      if (this.exceptionCount > 0) {
         this.cw.newUTF8("Exceptions");
         // Header 6, a two-byte count, then two bytes per exception, so three exceptions give 14.
         size += 8 + 2 * this.exceptionCount;
      }
      if (this.isSyntheticAttribute()) {
         this.cw.newUTF8("Synthetic");
         size += 6;
      }
      if ((this.access & 0x20000) != 0) {
         this.cw.newUTF8("Deprecated");
         size += 6;
      }
      if (this.signature != null) {
         this.cw.newUTF8("Signature");
         this.cw.newUTF8(this.signature);
         size += 8;
      }
      if (this.parameters != null) {
         this.cw.newUTF8("MethodParameters");
         // Header plus a one-byte parameter count, then the four-byte entries.
         size += 7 + this.parameters.count;
      }
      if (this.annotationDefault != null) {
         this.cw.newUTF8("AnnotationDefault");
         size += 6 + this.annotationDefault.count;
      }
      size += annotationSize(this.visible, "RuntimeVisibleAnnotations") + annotationSize(this.invisible, "RuntimeInvisibleAnnotations");
      size += annotationSize(this.visibleTypes, "RuntimeVisibleTypeAnnotations") + annotationSize(this.invisibleTypes, "RuntimeInvisibleTypeAnnotations");
      size += this.paramAnnotationSize(this.visibleParams, "RuntimeVisibleParameterAnnotations");
      size += this.paramAnnotationSize(this.invisibleParams, "RuntimeInvisibleParameterAnnotations");
      return size + ClassBuilder.attributesSize(this.cw, this.attributes);
   }

   private boolean isSyntheticAttribute() {
      // 0x1000 is the standard synthetic access flag. Below class version 49 it always becomes an
      // attribute; otherwise only when bit 0x40000 is set too.
      return (this.access & 0x1000) != 0 && ((this.cw.classVersion & 0xFFFF) < 49 || (this.access & 0x40000) != 0);
   }

   private int annotationSize(Block2 aw, String attr) {
      if (aw == null) {
         return 0;
      }
      this.cw.newUTF8(attr);
      // Eight bytes are added to the size the chain reports.
      return 8 + aw.getSize();
   }

   private int paramAnnotationSize(Block2[] panns, String attr) {
      if (panns == null) {
         return 0;
      }
      this.cw.newUTF8(attr);
      // Header 6, one count byte, and two bytes per non-synthetic parameter, so 3 parameters with
      // 1 synthetic give 7 + 4 = 11 before the annotations.
      int size = 7 + 2 * (panns.length - this.synthetics);
      // Leading synthetic parameters are skipped.
      for (int i = panns.length - 1; i >= this.synthetics; --i) {
         size += panns[i] == null ? 0 : panns[i].getSize();
      }
      return size;
   }

   /** Bytes of the Code attribute's own attributes, each with its 6-byte header. */
   private int codeAttributesSize(boolean intern) {
      // Each table costs its bytes plus 8: the 6-byte header and the two-byte entry count that
      // putTable writes.
      int size = this.tableSize(intern, "LocalVariableTable", this.localVar) + this.tableSize(intern, "LocalVariableTypeTable", this.localVarType);
      size += this.tableSize(intern, "LineNumberTable", this.lineNumber) + this.tableSize(intern, this.stackMapName(), this.stackMap);
      if (this.codeVisibleTypes != null) {
         // With intern false the same 8 + size is computed without touching the pool, and put uses
         // that form.
         size += intern ? this.annotationSize(this.codeVisibleTypes, "RuntimeVisibleTypeAnnotations") : 8 + this.codeVisibleTypes.getSize();
      }
      if (this.codeInvisibleTypes != null) {
         size += intern ? this.annotationSize(this.codeInvisibleTypes, "RuntimeInvisibleTypeAnnotations") : 8 + this.codeInvisibleTypes.getSize();
      }
      return size;
   }

   private int tableSize(boolean intern, String attr, ByteArray table) {
      if (table == null) {
         return 0;
      }
      if (intern) {
         this.cw.newUTF8(attr);
      }
      return 8 + table.count;
   }

   private String stackMapName() {
      // Class versions 50 and up name the frames attribute StackMapTable; older ones use StackMap.
      return (this.cw.classVersion & 0xFFFF) >= 50 ? "StackMapTable" : "StackMap";
   }

   final void put(ByteArray out) {
      // Drops the internal bits from the written flags. When 0x40000 is set, 0x40000 / 64 = 0x1000
      // also clears the synthetic flag, which then travels as an attribute.
      int mask = 0x80000 | 0x20000 | 0x40000 | (this.access & 0x40000) / 64;
      out.putShort(this.access & ~mask).putShort(this.name).putShort(this.desc);
      // Each term mirrors one attribute written below, so the count must equal the number actually
      // written.
      int attributeCount = ClassBuilder.attributeCount(this.attributes);
      attributeCount += (this.code.count > 0 ? 1 : 0) + (this.exceptionCount > 0 ? 1 : 0) + (this.isSyntheticAttribute() ? 1 : 0);
      attributeCount += ((this.access & 0x20000) != 0 ? 1 : 0) + (this.signature != null ? 1 : 0) + (this.parameters != null ? 1 : 0);
      attributeCount += (this.annotationDefault != null ? 1 : 0) + (this.visible != null ? 1 : 0) + (this.invisible != null ? 1 : 0);
      attributeCount += (this.visibleTypes != null ? 1 : 0) + (this.invisibleTypes != null ? 1 : 0);
      attributeCount += (this.visibleParams != null ? 1 : 0) + (this.invisibleParams != null ? 1 : 0);
      out.putShort(attributeCount);
      if (this.code.count > 0) {
         // This is getSize's figure minus the 6-byte header, and it interns nothing.
         int size = 12 + this.code.count + 8 * this.handlerCount + this.codeAttributesSize(false);
         out.putShort(this.cw.newUTF8("Code")).putInt(size);
         out.putShort(this.maxStack).putShort(this.maxLocals);
         out.putInt(this.code.count).putByteArray(this.code.data, 0, this.code.count);
         out.putShort(this.handlerCount);
         for (RemapEntry h = this.firstHandler; h != null; h = h.next) {
            // Each entry is 8 bytes: start, end and handler offsets, then the catch type index.
            out.putShort(h.ownerType.position).putShort(h.descriptor.position).putShort(h.returnType.position).putShort(h.index);
         }
         // Counted like codeAttributesSize, one per non-null table or chain.
         int codeAttributes = (this.localVar != null ? 1 : 0) + (this.localVarType != null ? 1 : 0) + (this.lineNumber != null ? 1 : 0);
         codeAttributes += (this.stackMap != null ? 1 : 0) + (this.codeVisibleTypes != null ? 1 : 0) + (this.codeInvisibleTypes != null ? 1 : 0);
         out.putShort(codeAttributes);
         this.putTable(out, "LocalVariableTable", this.localVar, this.localVarCount);
         this.putTable(out, "LocalVariableTypeTable", this.localVarType, this.localVarTypeCount);
         this.putTable(out, "LineNumberTable", this.lineNumber, this.lineNumberCount);
         this.putTable(out, this.stackMapName(), this.stackMap, this.frameCount);
         this.putAnnotations(out, this.codeVisibleTypes, "RuntimeVisibleTypeAnnotations");
         this.putAnnotations(out, this.codeInvisibleTypes, "RuntimeInvisibleTypeAnnotations");
      }
      if (this.exceptionCount > 0) {
         // The length is the two-byte count plus two per exception.
         out.putShort(this.cw.newUTF8("Exceptions")).putInt(2 * this.exceptionCount + 2);
         out.putShort(this.exceptionCount);
         for (int i = 0; i < this.exceptionCount; ++i) {
            out.putShort(this.exceptions[i]);
         }
      }
      if (this.isSyntheticAttribute()) {
         // Synthetic and Deprecated have no body, so their length is 0.
         out.putShort(this.cw.newUTF8("Synthetic")).putInt(0);
      }
      if ((this.access & 0x20000) != 0) {
         out.putShort(this.cw.newUTF8("Deprecated")).putInt(0);
      }
      if (this.signature != null) {
         out.putShort(this.cw.newUTF8("Signature")).putInt(2).putShort(this.cw.newUTF8(this.signature));
      }
      if (this.parameters != null) {
         out.putShort(this.cw.newUTF8("MethodParameters"));
         // The length counts the one-byte parameter count plus the entries, and the count is
         // written as a single byte.
         out.putInt(this.parameters.count + 1).putByte(this.parameterCount);
         out.putByteArray(this.parameters.data, 0, this.parameters.count);
      }
      if (this.annotationDefault != null) {
         out.putShort(this.cw.newUTF8("AnnotationDefault"));
         out.putInt(this.annotationDefault.count);
         out.putByteArray(this.annotationDefault.data, 0, this.annotationDefault.count);
      }
      this.putAnnotations(out, this.visible, "RuntimeVisibleAnnotations");
      this.putAnnotations(out, this.invisible, "RuntimeInvisibleAnnotations");
      this.putAnnotations(out, this.visibleTypes, "RuntimeVisibleTypeAnnotations");
      this.putAnnotations(out, this.invisibleTypes, "RuntimeInvisibleTypeAnnotations");
      if (this.visibleParams != null) {
         out.putShort(this.cw.newUTF8("RuntimeVisibleParameterAnnotations"));
         // synthetics is passed along, as in paramAnnotationSize.
         Block2.put(this.visibleParams, this.synthetics, out);
      }
      if (this.invisibleParams != null) {
         out.putShort(this.cw.newUTF8("RuntimeInvisibleParameterAnnotations"));
         Block2.put(this.invisibleParams, this.synthetics, out);
      }
      // Extra attributes from visitAttribute go last and are counted by
      // ClassBuilder.attributeCount above.
      ClassBuilder.putAttributes(this.cw, this.attributes, out);
   }

   private void putTable(ByteArray out, String attr, ByteArray table, int count) {
      if (table != null) {
         out.putShort(this.cw.newUTF8(attr));
         // The length is the entries plus the two-byte count that precedes them.
         out.putInt(table.count + 2).putShort(count);
         out.putByteArray(table.data, 0, table.count);
      }
   }

   private void putAnnotations(ByteArray out, Block2 aw, String attr) {
      if (aw != null) {
         out.putShort(this.cw.newUTF8(attr));
         aw.put(out);
      }
   }
}
