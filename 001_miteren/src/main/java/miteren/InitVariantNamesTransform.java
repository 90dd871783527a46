/*
 * Reshapes one class node. The method matching the first pattern is renamed initVariantNames, made
 * static with signature (Ljava/util/Map;)V and trimmed. Every other non-public method is deleted
 * unless it matches the second pattern. The transform then sets set and returns false.
 */
package miteren;

import java.util.Iterator;
import java.util.ListIterator;

final class InitVariantNamesTransform extends ResettableFlag {
    @Override
    public final boolean accepts(ClassNodeBuilder arg, MethodBuilder arg1) {
        Iterator it = arg.methods.iterator();
        while(it.hasNext()) {
            MethodBuilder imn = (MethodBuilder)it.next();
            if(Bytecode.matchesMethod(arg.name, imn.name, imn.signature, "=aaVhj3M=e*$`f)[A/F;kk03O5V_r=oW%f=hcX`+")) {
                imn.name = "initVariantNames";
                imn.access |= 8; //static
                imn.signature = "(Ljava/util/Map;)V";
                // The old local variable table no longer fits the new static signature.
                imn.localVariableList = null;
                
                // State 0 deletes each GETFIELD (180) until the first GETSTATIC (178) on the
                // class's own field. The cursor then steps back to the nearest earlier node whose
                // size() is 8, or to the list start if none. State 1 deletes that node and
                // everything after it up to, but not including, the first RETURN (177).
                int state = 0;
                ListIterator li = Bytecode.listIterator(imn.code);
                while(li.hasNext()) {
                    FlowBlock node = (FlowBlock)li.next();
                    
                    if(state == 0) {
                        if(Bytecode.getOpcode(node) == 180) {
                            li.remove();
                        } else if(Bytecode.getOpcode(node) == 178 && ((MemberReference)node).owner.equals(arg.name)) {
                            //step back to the preceding node of kind 8
                            while(li.hasPrevious() && ((FlowBlock)li.previous()).size() != 8) {
                            }
                            
                            state = 1;
                        }
                    } else {
                        if(Bytecode.getOpcode(node) == 177) {
                            break;
                        }
                        
                        li.remove();
                    }
                }
                
                // Skips the visibility check below, so the renamed method is never pruned.
                continue;
            }
            
            // Only methods without the public bit (1) are candidates for removal.
            if((imn.access & 1) == 0) {
                if(!Bytecode.matchesMethod(arg.name, imn.name, imn.signature, "DCWvgPaTE!Nq-X!HD-;/dlGEBQvFBA-wYw,_`O<r")) {
                    it.remove();
                }
            }
        }
        
        set = true;
        return false;
    }
}
