package miteren;

/**
 * Records every visit in a VisitRecorder while forwarding it to the delegate.
 */
public final class ChainedVisitor extends DelegatingVisitor4
{
    private VisitRecorder delegateInfo;

    public ChainedVisitor(DelegatingVisitor4 delegate, VisitRecorder delegateInfo)
    {
        super(393216 /* ASM6 */, delegate);

        this.delegateInfo = delegateInfo;
    }

    @Override
    public final DelegatingVisitor4 visitClass(String klass)
    {
        // A nested visit returns a new ChainedVisitor that pairs the child recorder with the
        // delegate's child visitor.
        VisitRecorder chainedVisitor = delegateInfo.recordClass(klass);
        // Without a delegate, recording still continues, and the child has no delegate either.
        DelegatingVisitor4 d = delegate == null ? null : delegate.visitClass(klass);
        return new ChainedVisitor(d, chainedVisitor);
    }

    @Override
    public final DelegatingVisitor4 visitOwner(String owner, String method)
    {
        VisitRecorder chainedVisitor = delegateInfo.recordOwner(owner, method);
        DelegatingVisitor4 d = delegate == null ? null : delegate.visitOwner(owner, method);
        return new ChainedVisitor(d, chainedVisitor);
    }

    @Override
    public final void visitMember(String name, String desc, String analysis)
    {
        // The visit is recorded before it is forwarded.
        delegateInfo.recordMember(name, desc, analysis);

        super.visitMember(name, desc, analysis);
    }

    @Override
    public final void visitValue(String value, Object analysis)
    {
        delegateInfo.recordValue(value, analysis);

        super.visitValue(value, analysis);
    }

    @Override
    public final void visitEnd()
    {
        super.visitEnd();
    }
}
