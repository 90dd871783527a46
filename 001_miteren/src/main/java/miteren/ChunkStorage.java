/*
 * Computes the value each local and stack slot holds on entry to every instruction of a method by
 * running a worklist to a fixed point. analyze resets the shared per-run state (handler lists,
 * frames, the queue and its flags), seeds the entry frame with the receiver, the arguments and
 * padding locals, then repeatedly pops an instruction, runs it through execute on a scratch copy
 * and merges the result into each successor and each covering exception handler. merge requeues an
 * instruction only when its entry frame changed. execute dispatches on opcode ranges, and stack
 * shuffles go to executeStack; every value is produced or combined by the interpreter.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-flow analysis of one method: works out, for each instruction, the values its locals and
 * stack hold on entry (null for unreachable code), using the interpreter to compute and check
 * values. JSR/RET subroutines are not followed.
 */
public class ChunkStorage {
   private final Interpreter interpreter;
   /**
    * Per instruction index, the try-catch entries whose range covers it; null where none does.
    */
   private List[] handlers;
   /**
    * Entry frame per instruction; it stays null until some path reaches it.
    */
   private ResultBuffer[] frames;
   /**
    * queued keeps each instruction in the queue at most once at a time, so a queue of n slots is
    * always enough.
    */
   private boolean[] queued;
   private int[] queue;
   private int top;

   public ChunkStorage(Interpreter interpreter) {
      this.interpreter = interpreter;
   }

   /** The frames of the last analysis. */
   public ResultBuffer[] getFrames() {
      return this.frames;
   }

   public ResultBuffer[] analyze(String owner, MethodBuilder m) throws TagException {
      // ACC_ABSTRACT (1024) or ACC_NATIVE (256) means there is no code, so the result is an empty
      // array.
      if ((m.access & (1024 | 256)) != 0) {
         return this.frames = new ResultBuffer[0];
      }
      OperandPair insns = m.code;
      int n = IntArrayUtil.sizeOf(insns);
      this.handlers = new List[n];
      this.frames = new ResultBuffer[n];
      this.queued = new boolean[n];
      this.queue = new int[n];
      this.top = 0;
      // A range runs from start inclusive to end exclusive, and an instruction under nested ranges
      // collects every entry covering it.
      for (Object o : m.tryCatchBlocks) {
         TryCatchEntry tcb = (TryCatchEntry) o;
         int end = IntArrayUtil.indexOf(insns, tcb.end);
         for (int j = IntArrayUtil.indexOf(insns, tcb.start); j < end; ++j) {
            if (this.handlers[j] == null) {
               this.handlers[j] = new ArrayList();
            }
            this.handlers[j].add(tcb);
         }
      }

      // current and handler are scratch frames reused for every instruction; what persists is
      // copied in merge.
      ResultBuffer current = new ResultBuffer(m.maxLocals, m.maxStack);
      ResultBuffer handler = new ResultBuffer(m.maxLocals, m.maxStack);
      // head holds the return value type; RETURN (177) later requires it to be null, so the
      // interpreter's value for the return type decides whether a plain return passes.
      current.head = this.interpreter.newValue(JvmType.getReturnType(m.signature));
      int local = 0;
      // Without ACC_STATIC (8) local 0 holds the receiver.
      if ((m.access & 8) == 0) {
         setLocal(current, local++, this.interpreter.newValue(JvmType.getObjectType(owner)));
      }
      for (JvmType arg : JvmType.getArgumentTypes(m.signature)) {
         setLocal(current, local++, this.interpreter.newValue(arg));
         // Long and double take two slots, the second holding an empty value; a non-static (JI)V
         // gives this in 0, the long in 1-2 and the int in 3.
         if (arg.getSize() == 2) {
            setLocal(current, local++, this.interpreter.newValue(null));
         }
      }
      while (local < m.maxLocals) {
         setLocal(current, local++, this.interpreter.newValue(null));
      }
      // Seeds the worklist with instruction 0.
      merge(0, current);

      while (this.top > 0) {
         int insn = this.queue[--this.top];
         ResultBuffer f = this.frames[insn];
         // The flag is cleared before processing so that a loop merging back into this same
         // instruction queues it again.
         this.queued[insn] = false;
         FlowBlock node = IntArrayUtil.nodeAt(insns, insn);
         int op = IntArrayUtil.getOpcode(node);
         try {
            if (op == -1) {
               // labels, line numbers and frames
               merge(insn + 1, f);
            } else {
               // Runs on a copy so frames[insn] keeps its entry state for the handler merges
               // below.
               execute(IntArrayUtil.copyInto(current, f), node);
               if (node instanceof ClassRefInsn) {
                  // GOTO (167) and JSR (168) have no fall-through; conditional jumps reach both
                  // the next instruction and the target.
                  if (op != 167 && op != 168) {
                     merge(insn + 1, current);
                  }
                  merge(IntArrayUtil.indexOf(insns, ((ClassRefInsn) node).value), current);
               } else if (node instanceof ArrayTag) {
                  ArrayTag s = (ArrayTag) node;
                  merge(IntArrayUtil.indexOf(insns, s.dflt), current);
                  for (Object label : s.labels) {
                     merge(IntArrayUtil.indexOf(insns, (ReferenceNode) label), current);
                  }
               } else if (node instanceof SequenceInstruction) {
                  SequenceInstruction s = (SequenceInstruction) node;
                  merge(IntArrayUtil.indexOf(insns, s.target), current);
                  for (Object label : s.operands) {
                     merge(IntArrayUtil.indexOf(insns, (ReferenceNode) label), current);
                  }
               } else if (op != 169 && op != 191 && !IntArrayUtil.isReturnOpcode(op)) {
                  merge(insn + 1, current);
               }
            }
            if (this.handlers[insn] != null) {
               for (Object o : this.handlers[insn]) {
                  TryCatchEntry tcb = (TryCatchEntry) o;
                  // Handlers start from the entry frame, not the result, with the stack emptied
                  // and only the exception value pushed; a null type is a catch-all and gets
                  // Throwable.
                  IntArrayUtil.copyInto(handler, f).size = 0;
                  push(handler, this.interpreter.newValue(JvmType.getObjectType(tcb.type == null ? "java/lang/Throwable" : tcb.type)));
                  merge(IntArrayUtil.indexOf(insns, tcb.handler), handler);
               }
            }
         } catch (TagException e) {
            // Rewraps with the instruction index while keeping the failing tag.
            throw new TagException(e.tag, "Error at instruction " + insn + ": " + e.getMessage(), e);
         } catch (Exception e) {
            throw new TagException(node, "Error at instruction " + insn + ": " + e.getMessage(), e);
         }
      }
      return this.frames;
   }

   /**
    * Slots hold locals in [0, offset) and the stack above them, so the loop merges locals and
    * stack together; a differing stack height is an error, not a merge.
    */
   private void merge(int insn, ResultBuffer frame) throws TagException {
      ResultBuffer old = this.frames[insn];
      boolean changes;
      if (old == null) {
         this.frames[insn] = new ResultBuffer(frame);
         changes = true;
      } else {
         if (old.size != frame.size) {
            throw new TagException(null, "Incompatible stack heights");
         }
         changes = false;
         for (int i = 0; i < old.offset + old.size; ++i) {
            Countable v = this.interpreter.merge(old.slots[i], frame.slots[i]);
            if (!v.equals(old.slots[i])) {
               old.slots[i] = v;
               changes = true;
            }
         }
      }
      if (changes && !this.queued[insn]) {
         this.queued[insn] = true;
         this.queue[this.top++] = insn;
      }
   }

   private static void setLocal(ResultBuffer f, int i, Countable value) {
      if (i >= f.offset) {
         throw new IndexOutOfBoundsException("Trying to access an inexistant local variable " + i);
      }
      f.slots[i] = value;
   }

   private static void push(ResultBuffer f, Countable value) {
      if (f.size + f.offset >= f.slots.length) {
         throw new IndexOutOfBoundsException("Insufficient maximum stack size.");
      }
      f.slots[f.offset + f.size++] = value;
   }

   private static Countable pop(ResultBuffer f) {
      if (f.size == 0) {
         throw new IndexOutOfBoundsException("Cannot pop operand off an empty stack.");
      }
      return f.slots[f.offset + --f.size];
   }

   /** Runs one instruction on f: pops its operands, pushes its result, stores its locals. */
   private void execute(ResultBuffer f, FlowBlock insn) throws TagException {
      Interpreter in = this.interpreter;
      int op = IntArrayUtil.getOpcode(insn);
      Countable v1;
      Countable v2;
      Countable v3;
      Countable v4;
      // NOP, GOTO and RET change nothing in the frame.
      if (op == 0 || op == 167 || op == 169) {
         return;
      }
      // Constants (1-18), JSR's return address, GETSTATIC and NEW push a value without popping.
      if (op >= 1 && op <= 18 || op == 168 || op == 178 || op == 187) {
         push(f, in.newOperation(insn));
      } else if (op >= 21 && op <= 25) {
         push(f, in.copyOperation(insn, IntArrayUtil.getLocal(f, ((VarInsn) insn).var)));
      } else if (op >= 46 && op <= 53 || op >= 96 && op <= 115 || op >= 120 && op <= 131 || op >= 148 && op <= 152) {
         v2 = pop(f);
         v1 = pop(f);
         push(f, in.binaryOperation(insn, v1, v2));
      } else if (op >= 54 && op <= 58) {
         v1 = in.copyOperation(insn, pop(f));
         int var = ((VarInsn) insn).var;
         setLocal(f, var, v1);
         if (v1.count() == 2) {
            setLocal(f, var + 1, in.newValue(null));
         }
         if (var > 0) {
            Countable before = IntArrayUtil.getLocal(f, var - 1);
            if (before != null && before.count() == 2) {
               setLocal(f, var - 1, in.newValue(null));
            }
         }
      } else if (op >= 79 && op <= 86) {
         v3 = pop(f);
         v2 = pop(f);
         v1 = pop(f);
         in.ternaryOperation(insn, v1, v2, v3);
      } else if (op >= 87 && op <= 95) {
         executeStack(f, insn, op);
      } else if (op >= 116 && op <= 119 || op >= 133 && op <= 147 || op == 180 || op >= 188 && op <= 190 || op == 192 || op == 193) {
         push(f, in.unaryOperation(insn, pop(f)));
      } else if (op == 132) {
         int var = ((IntPairPacket) insn).var;
         setLocal(f, var, in.unaryOperation(insn, IntArrayUtil.getLocal(f, var)));
      } else if (op >= 153 && op <= 158 || op == 170 || op == 171 || op == 179 || op == 191 || op == 194 || op == 195 || op == 198
            || op == 199) {
         in.unaryOperation(insn, pop(f));
      } else if (op >= 159 && op <= 166 || op == 181) {
         v2 = pop(f);
         v1 = pop(f);
         in.binaryOperation(insn, v1, v2);
      } else if (op >= 172 && op <= 176) {
         v1 = pop(f);
         in.unaryOperation(insn, v1);
         in.returnOperation(insn, v1, f.head);
      } else if (op == 177) {
         if (f.head != null) {
            throw new TagException(insn, "Incompatible return type");
         }
      } else if (op >= 182 && op <= 186 || op == 197) {
         List values = new ArrayList();
         String desc = op == 197 ? null : op == 186 ? ((InvokeDynamicInsn) insn).methodDesc : ((ConstantCopy) insn).desc;
         // The receiver counts unless the call is INVOKESTATIC (184) or INVOKEDYNAMIC (186);
         // MULTIANEWARRAY (197) pops its dimension count. INVOKEVIRTUAL (IJ)V pops three values.
         int count = op == 197 ? ((NamedIntConstant) insn).value : JvmType.getArgumentTypes(desc).length + (op == 184 || op == 186 ? 0 : 1);
         for (int i = count; i > 0; --i) {
            // Inserting at the front restores argument order from the pops.
            values.add(0, pop(f));
         }
         // Sort 0 is void, so nothing is pushed.
         if (desc != null && JvmType.getReturnType(desc).getSort() == 0) {
            in.naryOperation(insn, values);
         } else {
            push(f, in.naryOperation(insn, values));
         }
      } else {
         throw new RuntimeException("Illegal opcode " + op);
      }
   }

   /** POP to SWAP: the operands are copied as they are, each copy through copyOperation. */
   private void executeStack(ResultBuffer f, FlowBlock insn, int op) throws TagException {
      Interpreter in = this.interpreter;
      Countable v1 = pop(f);
      switch (op) {
         case 87:
            // POP of a two-word value falls through to the error.
            if (v1.count() == 2) {
               break;
            }
            return;
         case 88:
            // POP2 takes one two-word value or two one-word values; a one-word value over a
            // two-word one is an error.
            if (v1.count() == 2 || pop(f).count() == 1) {
               return;
            }
            break;
         case 89:
            if (v1.count() == 1) {
               push(f, v1);
               push(f, in.copyOperation(insn, v1));
               return;
            }
            break;
         case 95:
         case 90: {
            Countable v2 = pop(f);
            if (v1.count() == 1 && v2.count() == 1) {
               if (op == 95) {
                  push(f, in.copyOperation(insn, v1));
                  push(f, in.copyOperation(insn, v2));
               } else {
                  push(f, in.copyOperation(insn, v1));
                  push(f, v2);
                  push(f, v1);
               }
               return;
            }
            break;
         }
         default: {
            // DUP_X2, DUP2, DUP2_X1, DUP2_X2: take the words to copy (one or two values) and the
            // words to skip, then push copies, skipped values, originals.
            int copyWords = op == 91 ? 1 : 2;
            int skipWords = op == 92 ? 0 : op == 93 ? 1 : 2;
            List copied = new ArrayList();
            copied.add(v1);
            int words = v1.count();
            while (words < copyWords) {
               Countable v = pop(f);
               copied.add(0, v);
               words += v.count();
            }
            List skipped = new ArrayList();
            int skip = 0;
            while (words == copyWords && skip < skipWords) {
               Countable v = pop(f);
               skipped.add(0, v);
               skip += v.count();
            }
            if (words != copyWords || skip != skipWords) {
               break;
            }
            for (Object v : copied) {
               push(f, in.copyOperation(insn, (Countable) v));
            }
            for (Object v : skipped) {
               push(f, (Countable) v);
            }
            for (Object v : copied) {
               push(f, (Countable) v);
            }
            return;
         }
      }
      // op - 87 indexes the names in opcode order from POP to SWAP.
      throw new TagException(insn, "Illegal use of " + new String[] {"POP", "POP2", "DUP", "DUP_X1", "DUP_X2", "DUP2", "DUP2_X1", "DUP2_X2", "SWAP"}[op - 87]);
   }
}
