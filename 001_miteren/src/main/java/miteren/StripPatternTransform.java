/*
 * Cuts a fixed instruction pattern out of one method's code with a state machine, then clears its
 * try-catch blocks and local variable table. set is raised only when the final step of the pattern
 * is reached, and accepts always returns true.
 */
package miteren;

import java.util.ListIterator;

final class StripPatternTransform extends ResettableFlag {
    @Override
    public final boolean accepts(ClassNodeBuilder classNodeBuilder, MethodBuilder methodBuilder) {
        // State 0 finds a GETFIELD (180) matching the field pattern. State 1 deletes through a
        // matching INVOKEVIRTUAL (182). State 2 deletes through a GOTO (167). State 3 deletes one
        // node of size 14, or stops at one of size 4 while keeping it. State 4 looks for a
        // matching INVOKESTATIC (184).
        int state = 0;
        ListIterator li = Bytecode.listIterator(methodBuilder.code);
        while(li.hasNext()) {
            FlowBlock node = (FlowBlock)li.next();
            if(state == 0) {
                MemberReference field;
                if(Bytecode.getOpcode(node) == 180 && Bytecode.matchesField((field = (MemberReference)node).owner, field.name, field.desc, "2b(MOkpwojAFAm]]j8>.Skl@W<(7:OMU+_o9V3.i", null)) {
                    li.remove();
                    // After remove, previous() returns the node just before the GETFIELD, so it is
                    // deleted too.
                    li.previous();
                    li.remove();
                    state = 1;
                }
            } else if(state == 1) {
                li.remove();
                
                ConstantCopy call;
                if(Bytecode.getOpcode(node) == 182 && Bytecode.matchesMethod((call = (ConstantCopy)node).owner, call.name, call.desc, "6ct3?eQNeuQ)Y9Y29f7S=&&j9qlrdlaYi`,hsK)G")) {
                    state = 2;
                }
            } else if(state == 2) {
                li.remove();
                
                if(Bytecode.getOpcode(node) == 167) {
                    state = 3;
                }
            } else if(state == 3) {
                // Nodes of any other size are kept while state 3 continues scanning.
                if(node.size() == 14) {
                    li.remove();
                    state = 4;
                } else if(node.size() == 4) {
                    state = 4;
                }
            } else {
                ConstantCopy call;
                if(Bytecode.getOpcode(node) == 184 && Bytecode.matchesMethod((call = (ConstantCopy)node).owner, call.name, call.desc, "7D<_TU4,F*m*0nq+w?Gf,6AW/?d^>X?NErZSv35w")) {
                    // Deletes the call and the node after it, then replaces the next node with
                    // PlaceholderNode(9); the loop stops there.
                    li.remove();
                    li.next();
                    li.remove();
                    li.next();
                    li.set(new PlaceholderNode(9));
                    set = true;
                    break;
                }
            }
        }
        // Runs even when the pattern was not found, so every method passed in loses its try-catch
        // blocks and local variable table.
        methodBuilder.tryCatchBlocks.clear();
        methodBuilder.localVariableList = null;
        return true;
    }
}
