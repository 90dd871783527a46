/*
 * Rewrites a method body in place. Instructions up to the first opcode-25 instruction stay.
 * Everything after it is removed until an opcode-182 call whose transformed owner matches a fixed
 * string. That call becomes an opcode-184 call to HookTargets.callTarget, with the inherited flag
 * set.
 */
package miteren;

import java.util.Iterator;

final class CallSiteRewriter extends ResettableFlag {
   public CallSiteRewriter() {
   }

   @Override
   public final boolean accepts(ClassNodeBuilder classNode, MethodBuilder mn) {
      int state = 0;
      Iterator it = IntArrayUtil.listIterator(mn.code);

      while(it.hasNext()) {
         FlowBlock insn = (FlowBlock)it.next();
         // everything up to and including the first ALOAD is kept
         if (state == 0) {
            if (IntArrayUtil.getOpcode(insn) == 25) {
               state = 1;
            }
            continue;
         }

         ConstantCopy call;
         // Any non-matching instruction is removed, so with no match everything after the first
         // opcode-25 instruction is gone and set stays false.
         if (IntArrayUtil.getOpcode(insn) != 182 || !IntArrayUtil.transformName((call = (ConstantCopy)insn).owner).equals("1JOs3p3km,tXn9Z@FF<4Y^[olpEK5t!Zd6L,:Fh;")) {
            it.remove();
            continue;
         }

         IntArrayUtil.setOpcode(call, 184);
         int slash = HookTargets.callTarget.lastIndexOf(47);
         call.owner = HookTargets.callTarget.substring(0, slash);
         // callTarget is split at its last '/' (char 47): "a/b/C/m" gives owner "a/b/C" and name
         // "m". The descriptor is then cut after its first ';', so (La;I)V becomes (La;)V.
         call.name = HookTargets.callTarget.substring(slash + 1);
         // keep only the first parameter of the descriptor
         call.desc = call.desc.substring(0, call.desc.indexOf(59) + 1).concat(call.desc.substring(call.desc.lastIndexOf(41)));
         this.set = true;
         break;
      }

      // Returns false whether or not a call was rewritten; a rewrite shows only through isEnabled.
      return false;
   }
}
