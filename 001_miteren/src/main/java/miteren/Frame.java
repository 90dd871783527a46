/*
 * Simulates how each instruction changes local and stack types, for stack map frame computation.
 * analyze updates the output arrays one instruction at a time, and a value the block reads without
 * having written it is recorded as a LOCAL or STACK reference to the still unknown input, not as a
 * concrete type. merge later resolves those references against inputLocals and inputStack, which
 * must be filled before it runs, joins the result into a successor's input, and reports whether
 * that input changed. Pushes and pops also update the owner's depth and size.
 */
package miteren;

/**
 * The abstract state of a basic block: the types of the locals and stack on entry (input*) and
 * what the block's instructions do to them (output*), as read by analyze one instruction at a
 * time. A type is an int: bits 28-31 array dimensions, bits 24-27 its kind (BASE, LOCAL or STACK),
 * the rest a value whose meaning the kind gives. Object types index the ClassBuilder's type table.
 */
class Frame {
   /**
    * The dimension count sits in the top four bits, so a type holds at most 15 array dimensions.
    */
   static final int DIM = 0xF0000000;
   static final int ARRAY_OF = 0x10000000;
   /**
    * Adding this as an int removes one dimension by wrap-around: ARRAY_OF | INTEGER, 0x11000001,
    * plus 0xF0000000 gives 0x01000001, which is INTEGER.
    */
   static final int ELEMENT_OF = 0xF0000000;
   static final int KIND = 0xF000000;
   /**
    * Flag that clearBefore sets on a LOCAL or STACK reference; resolve turns such a reference into
    * TOP when it resolves to a long or double.
    */
   static final int TOP_IF_LONG_OR_DOUBLE = 0x800000;
   static final int VALUE = 0x7FFFFF;
   /**
    * The kind plus the four sub-kind bits that set OBJECT and UNINITIALIZED apart from the
    * primitive BASE types, whose bits 20-23 are zero.
    */
   static final int BASE_KIND = 0xFF00000;
   /**
    * For OBJECT and UNINITIALIZED this is the index into the ClassBuilder's type table; for
    * example, OBJECT | 5 is 0x01700005.
    */
   static final int BASE_VALUE = 0xFFFFF;
   static final int BASE = 0x1000000;
   static final int OBJECT = BASE | 0x700000;
   static final int UNINITIALIZED = BASE | 0x800000;
   /**
    * LOCAL | n stands for whatever local n held on entry, and STACK | n for the n-th input stack
    * entry counted from the top, 1 being the topmost.
    */
   static final int LOCAL = 0x2000000;
   static final int STACK = 0x3000000;
   static final int TOP = BASE;
   /**
    * analyze and type produce BOOLEAN, BYTE, CHAR and SHORT only as array element types; scalar
    * values of these types are pushed as INTEGER.
    */
   static final int BOOLEAN = BASE | 9;
   static final int BYTE = BASE | 10;
   static final int CHAR = BASE | 11;
   static final int SHORT = BASE | 12;
   static final int INTEGER = BASE | 1;
   static final int FLOAT = BASE | 2;
   static final int DOUBLE = BASE | 3;
   static final int LONG = BASE | 4;
   static final int NULL = BASE | 5;
   static final int UNINITIALIZED_THIS = BASE | 6;

   /** The block this frame belongs to; its depth is the stack height on entry. */
   public LinkedNode owner;
   /**
    * Entry types. merge from a predecessor fills them, and merge on this frame reads their
    * lengths, so they must be set before this frame is merged into another.
    */
   int[] inputLocals;
   int[] inputStack;
   /**
    * A zero slot means the block never touched that local, so its input type still holds.
    */
   private int[] outputLocals;
   private int[] outputStack;
   int outputStackTop;
   private int initializationCount;
   /**
    * Types on which this block called a constructor, recorded by init(int); merge uses them to
    * replace uninitialized types.
    */
   private int[] initializations;

   /** Makes this frame's state that of f. */
   final void set(Frame f) {
      // The arrays are shared, not copied, so a later write through either frame shows in both.
      this.inputLocals = f.inputLocals;
      this.inputStack = f.inputStack;
      this.outputLocals = f.outputLocals;
      this.outputStack = f.outputStack;
      this.outputStackTop = f.outputStackTop;
      this.initializationCount = f.initializationCount;
      this.initializations = f.initializations;
   }

   private int get(int local) {
      // A local this block has not written reads as a reference to its input slot.
      if (this.outputLocals == null || local >= this.outputLocals.length) {
         return LOCAL | local;
      }
      int type = this.outputLocals[local];
      if (type == 0) {
         // Storing LOCAL | local resolves in merge to the same input type that an untouched zero
         // slot would give.
         type = this.outputLocals[local] = LOCAL | local;
      }
      return type;
   }

   private void set(int local, int type) {
      if (this.outputLocals == null) {
         this.outputLocals = new int[10];
      }
      int n = this.outputLocals.length;
      if (local >= n) {
         // The array grows to at least twice its size: with 10 slots, a write to local 25 grows it
         // to 26 and a write to local 12 grows it to 20.
         int[] t = new int[Math.max(local + 1, 2 * n)];
         System.arraycopy(this.outputLocals, 0, t, 0, n);
         this.outputLocals = t;
      }
      this.outputLocals[local] = type;
   }

   private void push(int type) {
      if (this.outputStack == null) {
         this.outputStack = new int[10];
      }
      int n = this.outputStack.length;
      if (this.outputStackTop >= n) {
         int[] t = new int[Math.max(this.outputStackTop + 1, 2 * n)];
         System.arraycopy(this.outputStack, 0, t, 0, n);
         this.outputStack = t;
      }
      this.outputStack[this.outputStackTop++] = type;
      // owner.size keeps the highest depth + outputStackTop seen, the block's peak stack height
      // relative to its entry; with depth -1 and three pushed values it is at least 2.
      int top = this.owner.depth + this.outputStackTop;
      if (top > this.owner.size) {
         this.owner.size = top;
      }
   }

   /** Pushes the type of a field descriptor, or the return type of a method descriptor. */
   private void push(ClassBuilder cw, String desc) {
      int type = type(cw, desc);
      if (type != 0) {
         this.push(type);
         // Longs and doubles take two stack slots, the second held as TOP, so that the slot counts
         // of later pops line up.
         if (type == LONG || type == DOUBLE) {
            this.push(TOP);
         }
      }
   }

   private static int type(ClassBuilder cw, String desc) {
      // For a method descriptor only the part after ')' counts, so this gives the return type; 'V'
      // yields 0, and push then pushes nothing.
      int index = desc.charAt(0) == '(' ? desc.indexOf(')') + 1 : 0;
      switch (desc.charAt(index)) {
      case 'V':
         return 0;
      case 'Z':
      case 'C':
      case 'B':
      case 'S':
      case 'I':
         return INTEGER;
      case 'F':
         return FLOAT;
      case 'J':
         return LONG;
      case 'D':
         return DOUBLE;
      case 'L':
         // Strips the leading L and the trailing ';', so "Ljava/lang/String;" registers
         // java/lang/String.
         return OBJECT | cw.addType(desc.substring(index + 1, desc.length() - 1));
      default:
         int data;
         // Counts the '[' characters: for "[[I", dims moves from 1 to 2, the element is INTEGER,
         // and the result is 2 << 28 | INTEGER.
         int dims = index + 1;
         while (desc.charAt(dims) == '[') {
            ++dims;
         }
         // Unlike the scalar case, boolean, char, byte and short elements keep their own codes, so
         // byte[] and int[] stay distinct.
         switch (desc.charAt(dims)) {
         case 'Z':
            data = BOOLEAN;
            break;
         case 'C':
            data = CHAR;
            break;
         case 'B':
            data = BYTE;
            break;
         case 'S':
            data = SHORT;
            break;
         case 'I':
            data = INTEGER;
            break;
         case 'F':
            data = FLOAT;
            break;
         case 'J':
            data = LONG;
            break;
         case 'D':
            data = DOUBLE;
            break;
         default:
            data = OBJECT | cw.addType(desc.substring(dims + 1, desc.length() - 1));
         }
         // Shift binds looser than minus but tighter than OR, so the dimension count dims - index
         // lands in bits 28-31.
         return dims - index << 28 | data;
      }
   }

   private int pop() {
      // Popping past the block's own pushes lowers owner.depth and yields a STACK reference: with
      // depth 0, the first such pop gives STACK | 1, the top of the input stack, and the next
      // gives STACK | 2.
      if (this.outputStackTop > 0) {
         return this.outputStack[--this.outputStackTop];
      }
      // A value from below this block's own pushes.
      return STACK | -(--this.owner.depth);
   }

   private void pop(int elements) {
      if (this.outputStackTop >= elements) {
         this.outputStackTop -= elements;
      } else {
         // Slots beyond this block's pushes come from the input stack; only depth records them,
         // since the popped types are discarded.
         this.owner.depth -= elements - this.outputStackTop;
         this.outputStackTop = 0;
      }
   }

   /** Pops a field's value, or a method's arguments. */
   private void pop(String desc) {
      char c = desc.charAt(0);
      if (c == '(') {
         // The slot count comes from the upper bits of the size code, less one; the receiver of an
         // instance call is popped separately in analyze.
         this.pop((JvmType.getArgumentsAndReturnSizes(desc) >> 2) - 1);
      } else if (c == 'J' || c == 'D') {
         this.pop(2);
      } else {
         this.pop(1);
      }
   }

   /** Records a constructor call on a value of type var. */
   private void init(int var) {
      if (this.initializations == null) {
         this.initializations = new int[2];
      }
      int n = this.initializations.length;
      if (this.initializationCount >= n) {
         int[] t = new int[Math.max(this.initializationCount + 1, 2 * n)];
         System.arraycopy(this.initializations, 0, t, 0, n);
         this.initializations = t;
      }
      this.initializations[this.initializationCount++] = var;
   }

   /** The initialized type of t when a recorded constructor call initialized it; else t. */
   private int init(ClassBuilder cw, int t) {
      int s;
      // In a constructor, this starts uninitialized and becomes the class's own type once a
      // constructor is called on it.
      if (t == UNINITIALIZED_THIS) {
         s = OBJECT | cw.addType(cw.internalName);
      } else if ((t & (DIM | BASE_KIND)) == UNINITIALIZED) {
         s = OBJECT | cw.addType(cw.typeTable[t & BASE_VALUE].owner);
      } else {
         return t;
      }
      // Each recorded target is resolved against this frame's input first, since it may be a LOCAL
      // or STACK reference rather than a concrete type.
      for (int j = 0; j < this.initializationCount; ++j) {
         int u = this.initializations[j];
         int dim = u & DIM;
         int kind = u & KIND;
         if (kind == LOCAL) {
            u = dim + this.inputLocals[u & VALUE];
         } else if (kind == STACK) {
            // STACK | n counts from the top of inputStack, as in resolve.
            u = dim + this.inputStack[this.inputStack.length - (u & VALUE)];
         }
         if (t == u) {
            return s;
         }
      }
      return t;
   }

   /**
    * Applies one instruction: its opcode, its int operand (local index, NEWARRAY type, dimensions
    * or the offset of a NEW) and its constant table entry.
    */
   public void analyze(int opcode, int arg, ClassBuilder cw, ChainNode item) {
      int t1;
      int t2;
      int t3;
      int t4;
      switch (opcode) {
      case 0: // NOP
      case 116: // INEG
      case 117: // LNEG
      case 118: // FNEG
      case 119: // DNEG
      case 145: // I2B
      case 146: // I2C
      case 147: // I2S
      case 167: // GOTO
      case 177: // RETURN
         break;
      case 1: // ACONST_NULL
         this.push(NULL);
         break;
      // ILOAD pushes INTEGER without reading the local, since an int local has no other type to
      // carry.
      case 2: // ICONST_M1 .. ICONST_5, BIPUSH, SIPUSH, ILOAD
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 16:
      case 17:
      case 21:
         this.push(INTEGER);
         break;
      case 9: // LCONST_0, LCONST_1, LLOAD
      case 10:
      case 22:
         this.push(LONG);
         this.push(TOP);
         break;
      case 11: // FCONST_0 .. FCONST_2, FLOAD
      case 12:
      case 13:
      case 23:
         this.push(FLOAT);
         break;
      case 14: // DCONST_0, DCONST_1, DLOAD
      case 15:
      case 24:
         this.push(DOUBLE);
         this.push(TOP);
         break;
      case 18: // LDC
         switch (item.type) {
         case 3:
            this.push(INTEGER);
            break;
         case 5:
            this.push(LONG);
            this.push(TOP);
            break;
         case 4:
            this.push(FLOAT);
            break;
         case 6:
            this.push(DOUBLE);
            this.push(TOP);
            break;
         case 7:
            this.push(OBJECT | cw.addType("java/lang/Class"));
            break;
         case 8:
            this.push(OBJECT | cw.addType("java/lang/String"));
            break;
         case 16:
            this.push(OBJECT | cw.addType("java/lang/invoke/MethodType"));
            break;
         default:
            this.push(OBJECT | cw.addType("java/lang/invoke/MethodHandle"));
         }
         break;
      case 25: // ALOAD
         // ALOAD copies the local's type, which is a LOCAL reference to the input when the block
         // has not stored to that local.
         this.push(this.get(arg));
         break;
      case 46: // IALOAD, BALOAD, CALOAD, SALOAD
      case 51:
      case 52:
      case 53:
         this.pop(2);
         this.push(INTEGER);
         break;
      case 47: // LALOAD, D2L
      case 143:
         this.pop(2);
         this.push(LONG);
         this.push(TOP);
         break;
      case 48: // FALOAD
         this.pop(2);
         this.push(FLOAT);
         break;
      case 49: // DALOAD, L2D
      case 138:
         this.pop(2);
         this.push(DOUBLE);
         this.push(TOP);
         break;
      case 50: // AALOAD
         this.pop(1);
         t1 = this.pop();
         // This works even on an unresolved reference, because resolve adds the dimension bits
         // back: ELEMENT_OF + (STACK | 1) over an input int[][] resolves to int[].
         this.push(ELEMENT_OF + t1);
         break;
      case 54: // ISTORE, FSTORE, ASTORE
      case 56:
      case 58:
         t1 = this.pop();
         this.set(arg, t1);
         // Clearing after the set lets a store into the second half of a long or double invalidate
         // the slot below it.
         this.clearBefore(arg);
         break;
      case 55: // LSTORE, DSTORE
      case 57:
         // Drops the TOP half first so that the next pop returns the LONG or DOUBLE itself; arg +
         // 1 then takes TOP as its second half.
         this.pop(1);
         t1 = this.pop();
         this.set(arg, t1);
         this.set(arg + 1, TOP);
         this.clearBefore(arg);
         break;
      case 79: // IASTORE .. SASTORE except LASTORE and DASTORE
      case 84:
      case 85:
      case 86:
      case 81:
      case 83:
         this.pop(3);
         break;
      case 80: // LASTORE, DASTORE
      case 82:
         this.pop(4);
         break;
      case 87: // POP, IFEQ .. IFLE, IRETURN, FRETURN, ARETURN, the switches, ATHROW, MONITORs,
      case 153: // IFNULL, IFNONNULL
      case 154:
      case 155:
      case 156:
      case 157:
      case 158:
      case 172:
      case 174:
      case 176:
      case 170:
      case 171:
      case 191:
      case 194:
      case 195:
      case 198:
      case 199:
         this.pop(1);
         break;
      case 88: // POP2, IF_ICMPEQ .. IF_ACMPNE, LRETURN, DRETURN
      case 159:
      case 160:
      case 161:
      case 162:
      case 163:
      case 164:
      case 165:
      case 166:
      case 173:
      case 175:
         this.pop(2);
         break;
      case 89: // DUP
         t1 = this.pop();
         this.push(t1);
         this.push(t1);
         break;
      case 90: // DUP_X1
         t1 = this.pop();
         t2 = this.pop();
         this.push(t1);
         this.push(t2);
         this.push(t1);
         break;
      case 91: // DUP_X2
         t1 = this.pop();
         t2 = this.pop();
         t3 = this.pop();
         this.push(t1);
         this.push(t3);
         this.push(t2);
         this.push(t1);
         break;
      case 92: // DUP2
         t1 = this.pop();
         t2 = this.pop();
         this.push(t2);
         this.push(t1);
         this.push(t2);
         this.push(t1);
         break;
      case 93: // DUP2_X1
         t1 = this.pop();
         t2 = this.pop();
         t3 = this.pop();
         this.push(t2);
         this.push(t1);
         this.push(t3);
         this.push(t2);
         this.push(t1);
         break;
      case 94: // DUP2_X2
         t1 = this.pop();
         t2 = this.pop();
         t3 = this.pop();
         t4 = this.pop();
         this.push(t2);
         this.push(t1);
         this.push(t4);
         this.push(t3);
         this.push(t2);
         this.push(t1);
         break;
      case 95: // SWAP
         t1 = this.pop();
         t2 = this.pop();
         this.push(t1);
         this.push(t2);
         break;
      case 96: // int arithmetic, L2I, D2I, FCMPL, FCMPG
      case 100:
      case 104:
      case 108:
      case 112:
      case 126:
      case 128:
      case 130:
      case 120:
      case 122:
      case 124:
      case 136:
      case 142:
      case 149:
      case 150:
         this.pop(2);
         this.push(INTEGER);
         break;
      case 97: // long arithmetic
      case 101:
      case 105:
      case 109:
      case 113:
      case 127:
      case 129:
      case 131:
         this.pop(4);
         this.push(LONG);
         this.push(TOP);
         break;
      case 98: // float arithmetic, L2F, D2F
      case 102:
      case 106:
      case 110:
      case 114:
      case 137:
      case 144:
         this.pop(2);
         this.push(FLOAT);
         break;
      case 99: // double arithmetic
      case 103:
      case 107:
      case 111:
      case 115:
         this.pop(4);
         this.push(DOUBLE);
         this.push(TOP);
         break;
      case 121: // LSHL, LSHR, LUSHR
      case 123:
      case 125:
         this.pop(3);
         this.push(LONG);
         this.push(TOP);
         break;
      case 132: // IINC
         this.set(arg, INTEGER);
         break;
      case 133: // I2L, F2L
      case 140:
         this.pop(1);
         this.push(LONG);
         this.push(TOP);
         break;
      case 134: // I2F
         this.pop(1);
         this.push(FLOAT);
         break;
      case 135: // I2D, F2D
      case 141:
         this.pop(1);
         this.push(DOUBLE);
         this.push(TOP);
         break;
      case 139: // F2I, ARRAYLENGTH, INSTANCEOF
      case 190:
      case 193:
         this.pop(1);
         this.push(INTEGER);
         break;
      case 148: // LCMP, DCMPL, DCMPG
      case 151:
      case 152:
         this.pop(4);
         this.push(INTEGER);
         break;
      case 168: // JSR, RET
      case 169:
         // Subroutines are rejected outright, so any method using JSR or RET fails here.
         throw new RuntimeException("JSR/RET are not supported with computeFrames option");
      case 178: // GETSTATIC
         this.push(cw, item.description);
         break;
      case 179: // PUTSTATIC
         this.pop(item.description);
         break;
      case 180: // GETFIELD
         this.pop(1);
         this.push(cw, item.description);
         break;
      case 181: // PUTFIELD
         this.pop(item.description);
         // After the value comes the receiver object, whose type is not needed.
         this.pop();
         break;
      case 182: // INVOKEVIRTUAL, INVOKESPECIAL, INVOKESTATIC, INVOKEINTERFACE
      case 183:
      case 184:
      case 185:
         this.pop(item.description);
         // INVOKESTATIC has no receiver; every other invoke pops one after the arguments.
         if (opcode != 184) {
            t1 = this.pop();
            // An INVOKESPECIAL of a name starting with '<' is a constructor call, so the receiver,
            // possibly uninitialized, is recorded for merge to replace.
            if (opcode == 183 && item.label.charAt(0) == '<') {
               this.init(t1);
            }
         }
         this.push(cw, item.description);
         break;
      case 186: // INVOKEDYNAMIC
         // For INVOKEDYNAMIC the descriptor is in item.label rather than item.description, and
         // there is no receiver.
         this.pop(item.label);
         this.push(cw, item.label);
         break;
      case 187: // NEW
         // Records the class together with the NEW's offset arg in the type table.
         this.push(UNINITIALIZED | cw.addUninitializedType(item.owner, arg));
         break;
      case 188: // NEWARRAY
         this.pop();
         // arg is the JVM's NEWARRAY element code: 4 boolean, 5 char, 6 float, 7 double, 8 byte, 9
         // short, 10 int; any other code, such as 11 for long, falls to the default.
         switch (arg) {
         case 4:
            this.push(ARRAY_OF | BOOLEAN);
            break;
         case 5:
            this.push(ARRAY_OF | CHAR);
            break;
         case 8:
            this.push(ARRAY_OF | BYTE);
            break;
         case 9:
            this.push(ARRAY_OF | SHORT);
            break;
         case 10:
            this.push(ARRAY_OF | INTEGER);
            break;
         case 6:
            this.push(ARRAY_OF | FLOAT);
            break;
         case 7:
            this.push(ARRAY_OF | DOUBLE);
            break;
         default:
            this.push(ARRAY_OF | LONG);
         }
         break;
      case 189: // ANEWARRAY
         this.pop();
         // When the element type is itself an array, prefixing '[' makes the array's descriptor
         // for type to parse: "[I" becomes "[[I".
         if (item.owner.charAt(0) == '[') {
            this.push(cw, '[' + item.owner);
         } else {
            this.push(ARRAY_OF | OBJECT | cw.addType(item.owner));
         }
         break;
      case 192: // CHECKCAST
         this.pop();
         if (item.owner.charAt(0) == '[') {
            this.push(cw, item.owner);
         } else {
            this.push(OBJECT | cw.addType(item.owner));
         }
         break;
      default: // MULTIANEWARRAY
         // MULTIANEWARRAY pops arg dimension counts and pushes the array type whose descriptor is
         // in item.owner; any opcode not listed above also lands here.
         this.pop(arg);
         this.push(cw, item.owner);
      }
   }

   /** After a store into local, a long or double ending just before it is no longer usable. */
   private void clearBefore(int local) {
      if (local > 0) {
         // A long or double in local - 1 also occupies local, so writing local breaks it and local
         // - 1 becomes TOP; for example, a long in 3-4 followed by ISTORE 4 leaves local 3 as TOP.
         int t2 = this.get(local - 1);
         if (t2 == LONG || t2 == DOUBLE) {
            this.set(local - 1, TOP);
         } else if ((t2 & KIND) != BASE) {
            this.set(local - 1, t2 | TOP_IF_LONG_OR_DOUBLE);
         }
      }
   }

   /** The type an output slot s stands for, in terms of this frame's input. */
   private int resolve(int s, int nStack) {
      int dim = s & DIM;
      int kind = s & KIND;
      if (kind == BASE) {
         return s;
      }
      // STACK offsets count from the end of an input stack of nStack entries, so offset 1 reads
      // inputStack[nStack - 1].
      int t = kind == LOCAL ? dim + this.inputLocals[s & VALUE] : dim + this.inputStack[nStack - (s & VALUE)];
      if ((s & TOP_IF_LONG_OR_DOUBLE) != 0 && (t == LONG || t == DOUBLE)) {
         t = TOP;
      }
      return t;
   }

   /**
    * Merges this frame's output into frame's input; edge > 0 is the exception type a handler
    * starts with. Returns true when frame's input changed.
    */
   final boolean merge(ClassBuilder cw, Frame frame, int edge) {
      boolean changed = false;
      // Each local of this frame's input is merged, so the successor's local count follows this
      // frame's.
      int nLocal = this.inputLocals.length;
      int nStack = this.inputStack.length;
      if (frame.inputLocals == null) {
         frame.inputLocals = new int[nLocal];
         changed = true;
      }
      for (int i = 0; i < nLocal; ++i) {
         int t;
         if (this.outputLocals != null && i < this.outputLocals.length) {
            int s = this.outputLocals[i];
            t = s == 0 ? this.inputLocals[i] : this.resolve(s, nStack);
         } else {
            t = this.inputLocals[i];
         }
         if (this.initializations != null) {
            // Uninitialized types on which this block called a constructor are replaced before
            // merging, so the successor sees the initialized class.
            t = this.init(cw, t);
         }
         changed |= merge(cw, t, frame.inputLocals, i);
      }
      if (edge > 0) {
         // On an exception edge the entry locals are merged as well as the exit ones, so the
         // handler's locals suit both, and the handler's stack is just the one exception type.
         for (int i = 0; i < nLocal; ++i) {
            changed |= merge(cw, this.inputLocals[i], frame.inputLocals, i);
         }
         if (frame.inputStack == null) {
            frame.inputStack = new int[1];
            changed = true;
         }
         // The non-short-circuit | still runs the stack merge when changed is already true.
         return changed | merge(cw, edge, frame.inputStack, 0);
      }
      // These are the input entries the block did not pop: with an input stack of 3 and depth -1,
      // the first 2 are kept below the block's own outputs.
      int nInputStack = this.inputStack.length + this.owner.depth;
      if (frame.inputStack == null) {
         // Sized once, on the first merge, to the stack height at this block's exit.
         frame.inputStack = new int[nInputStack + this.outputStackTop];
         changed = true;
      }
      for (int i = 0; i < nInputStack; ++i) {
         int t = this.inputStack[i];
         if (this.initializations != null) {
            t = this.init(cw, t);
         }
         changed |= merge(cw, t, frame.inputStack, i);
      }
      for (int i = 0; i < this.outputStackTop; ++i) {
         int t = this.resolve(this.outputStack[i], nStack);
         if (this.initializations != null) {
            t = this.init(cw, t);
         }
         changed |= merge(cw, t, frame.inputStack, nInputStack + i);
      }
      return changed;
   }

   /** Merges t into types[index]; true when that slot changed. */
   private static boolean merge(ClassBuilder cw, int t, int[] types, int index) {
      int u = types[index];
      if (u == t) {
         return false;
      }
      // A null with array dimensions counts as plain NULL.
      if ((t & ~DIM) == NULL) {
         if (u == NULL) {
            return false;
         }
         t = NULL;
      }
      // A slot never merged before takes t directly.
      if (u == 0) {
         types[index] = t;
         return true;
      }
      int v;
      // When u is a reference (object or array), a null adds nothing; any other reference leads to
      // a common supertype.
      if ((u & BASE_KIND) == OBJECT || (u & DIM) != 0) {
         if (t == NULL) {
            return false;
         } else if ((t & (DIM | BASE_KIND)) == (u & (DIM | BASE_KIND))) {
            if ((u & BASE_KIND) == OBJECT) {
               // Two object types with equal dimensions take the ClassBuilder's merged type at
               // that dimension.
               v = t & DIM | OBJECT | cw.getMergedType(t & BASE_VALUE, u & BASE_VALUE);
            } else {
               // Primitive arrays with the same dimensions but different element types meet at
               // Object one dimension lower: int[] and float[] give Object, and int[][] and
               // float[][] give Object[].
               v = ELEMENT_OF + (t & DIM) | OBJECT | cw.addType("java/lang/Object");
            }
         } else if ((t & BASE_KIND) == OBJECT || (t & DIM) != 0) {
            // A primitive array counts as an Object array one dimension lower, and the lower count
            // wins: String[][] and Integer[] give Object[], while String[] and int[] give Object.
            int tdim = ((t & DIM) == 0 || (t & BASE_KIND) == OBJECT ? 0 : ELEMENT_OF) + (t & DIM);
            int udim = ((u & DIM) == 0 || (u & BASE_KIND) == OBJECT ? 0 : ELEMENT_OF) + (u & DIM);
            v = Math.min(tdim, udim) | OBJECT | cw.addType("java/lang/Object");
         } else {
            // A reference and a primitive type have no common type, so the slot becomes TOP.
            v = TOP;
         }
      } else if (u == NULL) {
         // A null meets any reference as that reference; with a primitive it becomes TOP.
         v = (t & BASE_KIND) == OBJECT || (t & DIM) != 0 ? t : TOP;
      } else {
         v = TOP;
      }
      if (u != v) {
         types[index] = v;
         return true;
      }
      return false;
   }
}
