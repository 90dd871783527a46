/*
 * Method node that, once visiting ends, runs data-flow analysis over its own code with a
 * ChunkStorage built on Interpreter2. The node is replayed to the callback only after the analysis
 * succeeds.
 */
package miteren;

import java.io.PrintWriter;
import java.io.StringWriter;

final class VerifyingMethodNode extends MethodBuilder {
    private DelegatingCodeVisitor callback;
    
    @Override
    public final void visitEnd() {
        ChunkStorage analyzer = new ChunkStorage(new Interpreter2());
        try {
            Bytecode.analyze(analyzer, "dummy", this);
        } catch(Exception e) {
            // An IndexOutOfBoundsException with both maxLocals and maxStack at 0 gets a message
            // asking for real values instead of the dump.
            if(e instanceof IndexOutOfBoundsException && maxLocals == 0 && maxStack == 0) {
                throw new RuntimeException("Data flow checking option requires valid, non zero maxLocals and maxStack values.");
            }
            // Any other failure prints the stack trace and the analysis dump, then throws with
            // both. The callback never receives the method.
            e.printStackTrace();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            Bytecode.printAnalysis(this, analyzer, pw);
            pw.close();
            throw new RuntimeException(e.getMessage() + ' ' + sw.toString());
        }
        
        // Reached only after a successful analysis.
        Bytecode.accept(this, callback);
    }
    
    public VerifyingMethodNode(int access, String name, String desc, DelegatingCodeVisitor callback) {
        super(327680, access, name, desc, null, null);
        this.callback = callback;
    }
}
