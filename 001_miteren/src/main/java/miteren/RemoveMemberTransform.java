/*
 * Filter that deletes the first method in a class node matching memberName and remembers whether
 * it deleted one. accepts always returns false, and isEnabled reports the removal until reset
 * clears it.
 */
package miteren;

import java.util.Iterator;

final class RemoveMemberTransform implements RenderFilter {
    @Override
    public final String toString() {
        return "rm";
    }
    
    @Override
    public final void reset() {
        removed = false;
    }
    
    @Override
    public final boolean accepts(ClassNodeBuilder classNodeBuilder, MethodBuilder methodBuilder) {
        Iterator it = classNodeBuilder.methods.iterator();
        while(it.hasNext()) {
            MethodBuilder method = (MethodBuilder)it.next();
            if(Bytecode.matchesMethod(classNodeBuilder.name, method.name, method.signature, memberName)) {
                it.remove();
                removed = true;
                // The break ensures at most one matching method is removed per call.
                break;
            }
        }
        return false;
    }
        
    private String memberName;
    public RemoveMemberTransform(String memberName) {
        this.memberName = memberName;
    }
    
    private boolean removed;
    /**
     * Stays true across later calls until reset, even if a later accepts finds nothing.
     */
    @Override
    public final boolean isEnabled() {
        return removed;
    }
}
