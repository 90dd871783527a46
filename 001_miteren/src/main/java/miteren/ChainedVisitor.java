/*
 * Wraps an annotation visitor so that values, enums, nested annotations and arrays are first
 * written to a VisitRecorder and then passed on to the delegate. Each nested visit builds a child
 * recorder and a child ChainedVisitor around the delegate's own child visitor, so the recorded
 * tree mirrors the visited one.
 */
package miteren;

public final class ChainedVisitor extends DelegatingVisitor4
{
    private VisitRecorder recorder;

    public ChainedVisitor(DelegatingVisitor4 delegate, VisitRecorder recorder)
    {
        super(393216 /* ASM6 */, delegate);

        this.recorder = recorder;
    }

    @Override
    public final DelegatingVisitor4 visitArray(String klass)
    {
        VisitRecorder childRecorder = recorder.recordClass(klass);
        // The delegate may be null, but a wrapper is still returned, so recording goes on for the
        // nested array.
        DelegatingVisitor4 d = delegate == null ? null : delegate.visitArray(klass);
        return new ChainedVisitor(d, childRecorder);
    }

    @Override
    public final DelegatingVisitor4 visitAnnotation(String name, String desc)
    {
        VisitRecorder childRecorder = recorder.recordOwner(name, desc);
        DelegatingVisitor4 d = delegate == null ? null : delegate.visitAnnotation(name, desc);
        return new ChainedVisitor(d, childRecorder);
    }

    @Override
    public final void visitEnum(String name, String desc, String value)
    {
        recorder.recordMember(name, desc, value);

        super.visitEnum(name, desc, value);
    }

    @Override
    public final void visitValue(String name, Object value)
    {
        recorder.recordValue(name, value);

        super.visitValue(name, value);
    }

    @Override
    public final void visitEnd()
    {
        super.visitEnd();
    }
}
