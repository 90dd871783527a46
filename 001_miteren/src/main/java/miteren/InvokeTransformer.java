/*
 * Injects a hook, built by IntArrayUtil.buildHookCall into an OperandPair, into one method. In the
 * first mode it finds, inside a constructor, the <init> call made on the object from local 0. With
 * flags equal to InjectionMode.replace, everything after that call is replaced by the hook.
 * Otherwise the hook goes right after that call, or at the start of the method when no such call
 * is found. In any other mode a copy goes before every return. Each accepts call counts one
 * invocation toward isEnabled until reset.
 */
package miteren;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Queue;

final class InvokeTransformer implements RenderFilter {
   private String methodName;
   private int mode;
   private int flags;
   private int invocations;
   /**
    * Set true in the constructor and passed to buildHookCall unchanged.
    */
   private boolean enabled;

   public InvokeTransformer(int mode, String methodName, int flags) {
      this.mode = mode;
      this.methodName = methodName;
      this.flags = flags;
      this.enabled = true;
   }

   @Override
   public final boolean accepts(ClassNodeBuilder classNode, MethodBuilder methodNode) {
      OperandPair p = new OperandPair();
      // p receives the hook instructions; r is what accepts returns, whatever the insertion below
      // does.
      boolean r = IntArrayUtil.buildHookCall(classNode, methodNode, this.methodName, this.flags, this.enabled, this.mode == ModeConstants.second, p);
      if (this.mode == ModeConstants.first) {
         FlowBlock call = null;
         if (methodNode.name.equals("<init>")) {
            // tracks for each stack slot whether it holds the uninitialized this
            Queue state = Collections.asLifoQueue(new ArrayDeque());
            ListIterator it = IntArrayUtil.listIterator(methodNode.code);

            while(it.hasNext()) {
               FlowBlock insn;
               // An opcode-25 load of local 0 pushes TRUE.
               if (IntArrayUtil.getOpcode(insn = (FlowBlock)it.next()) == 25 && ((VarInsn)insn).var == 0) {
                  state.add(Boolean.TRUE);
                  continue;
               }

               // element() peeks without popping; copying a TRUE slot pushes another TRUE, while
               // copying a FALSE one falls through to the generic case.
               if (IntArrayUtil.getOpcode(insn) == 89 && (Boolean)state.element()) {
                  state.add(Boolean.TRUE);
                  continue;
               }

               if (IntArrayUtil.getOpcode(insn) == 183 && "<init>".equals(((ConstantCopy)insn).name)) {
                  Span effect = IntArrayUtil.getStackEffect(insn);

                  // With effect.start 3, two markers are dropped here and the third removal below
                  // tests the receiver.
                  for(int i = 1; i < effect.start; ++i) {
                     state.remove();
                  }

                  // A TRUE receiver marks the initializing call; a later match overwrites it.
                  if ((Boolean)state.remove()) {
                     call = insn;
                  }

                  for(int i = 0; i < effect.end; ++i) {
                     state.add(Boolean.FALSE);
                  }
                  continue;
               }

               // Scanning stops at the first return or a node whose size() is 7; whatever call was
               // found by then is kept.
               if (IntArrayUtil.isReturnOpcode(IntArrayUtil.getOpcode(insn)) || insn.size() == 7) {
                  break;
               }

               // Each other instruction pops effect.start markers and pushes effect.end FALSE
               // ones, so values built from the object are not mistaken for it.
               Span effect = IntArrayUtil.getStackEffect(insn);

               for(int i = 0; i < effect.start; ++i) {
                  state.remove();
               }

               for(int i = 0; i < effect.end; ++i) {
                  state.add(Boolean.FALSE);
               }
            }
         }

         if (this.flags == InjectionMode.replace) {
            if (call != null) {
               List removedNodes = new ArrayList();
               // Starts just past the found call, so the call and everything before it stay.
               Iterator it = IntArrayUtil.listIteratorAt(methodNode.code, IntArrayUtil.indexOf(methodNode.code, call) + 1);

               while(it.hasNext()) {
                  FlowBlock insn;
                  // size() 8 marks a ReferenceNode label; each removed one is recorded for the
                  // handler check.
                  if ((insn = (FlowBlock)it.next()).size() == 8) {
                     // the last label stays in place
                     if (!it.hasNext()) {
                        break;
                     }

                     removedNodes.add((ReferenceNode)insn);
                  }

                  it.remove();
               }

               if (!removedNodes.isEmpty()) {
                  Iterator blocks = methodNode.tryCatchBlocks.iterator();

                  while(blocks.hasNext()) {
                     TryCatchEntry block = (TryCatchEntry)blocks.next();
                     // Any handler whose start, end or handler label was removed is dropped, since
                     // it would point at a label no longer in the code.
                     if (removedNodes.contains(block.end) || removedNodes.contains(block.handler) || removedNodes.contains(block.start)) {
                        blocks.remove();
                     }
                  }
               }
            } else {
               // Without the call the whole body and every handler go.
               IntArrayUtil.clearInstructions(methodNode.code);
               methodNode.tryCatchBlocks.clear();
            }

            // The local variable tables and their annotations are cleared along with the removed
            // code, since they can refer to it.
            methodNode.localVariableList = null;
            methodNode.visibleLocalVariableAnnotations = null;
            methodNode.invisibleLocalVariableAnnotations = null;
            // p itself is appended, not a copy.
            IntArrayUtil.appendAll(methodNode.code, p);
         } else if (call == null) {
            IntArrayUtil.insertAll(methodNode.code, p);
         } else {
            // The hook runs once the object is initialized, ahead of the rest of the constructor.
            IntArrayUtil.insertAfter(methodNode.code, call, p);
         }
      } else {
         ListIterator it = IntArrayUtil.listIterator(methodNode.code);

         while(it.hasNext()) {
            FlowBlock insn;
            if (IntArrayUtil.isReturnOpcode(IntArrayUtil.getOpcode(insn = (FlowBlock)it.next()))) {
               // A separate copy per return: a method with three returns gets the hook three
               // times.
               IntArrayUtil.insertBefore(methodNode.code, insn, IntArrayUtil.copyInstructions(p));
            }
         }
      }

      // Counted even when r is false.
      ++this.invocations;
      return r;
   }

   @Override
   public final boolean isEnabled() {
      return IntArrayUtil.reachedCount(this.invocations, 1);
   }

   @Override
   public final void reset() {
      // Only the count is cleared; the mode, name and flags stay.
      this.invocations = 0;
   }

   @Override
   public final String toString() {
      // Prints the mode less one and the invocation count since the last reset.
      return (new StringBuilder()).append("h ").append(this.mode - 1).append(" ").append(this.invocations).toString();
   }
}
