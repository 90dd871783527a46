/*
 * A table-switch instruction node that holds a target reference and a list of operand references.
 * transform copies it with each reference mapped through a label map. emit turns each reference
 * into its label and passes them to visitTableSwitchInsn, then passes on the node's annotations.
 */
package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class SequenceInstruction extends FlowBlock
{
    private int index3;
    private int flags;
    public ReferenceNode target;
    public List operands;

    public SequenceInstruction(int index3, int flags, ReferenceNode target, ReferenceNode... operands)
    {
        super(170);

        this.index3 = index3;
        this.flags = flags;
        this.target = target;

        this.operands = new ArrayList();
        // A null varargs array gives an empty list; the list is a new copy, so the caller's array
        // is not shared.
        if (operands != null)
        {
            this.operands.addAll(Arrays.asList(operands));
        }
    }

    @Override
    public final int size()
    {
        // Fixed at 11 whatever the number of operands.
        return 11;
    }

    @Override
    public final FlowBlock transform(Map labelMap)
    {
        return Util.copyNodeInfo(
            new SequenceInstruction(
                index3, flags, Util.mapLabel(target, labelMap), Util.mapLabels(operands, labelMap)),
            this);
    }

    @Override
    public final void emit(DelegatingCodeVisitor visitor)
    {
        LinkedNode[] labels = new LinkedNode[operands.size()];

        for (int i = 0; i < labels.length; i++)
        {
            // Each operand is resolved to its label in list order, so case labels keep the order
            // in which the operands were given.
            labels[i] = Util.labelOf((ReferenceNode) operands.get(i));
        }

        visitor.visitTableSwitchInsn(index3, flags, Util.labelOf(target), labels);
        Util.acceptAnnotations(this, visitor);
    }
}
