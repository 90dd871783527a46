/*
 * An ArrayList created with capacity 0 whose add also writes each element into the owner
 * MethodBuilder's defaultValue before appending it, so that field holds the latest element added
 * this way.
 */
package miteren;

import java.util.ArrayList;

final class TrackedList
        extends ArrayList {

    private MethodBuilder owner;

    @Override
    public final boolean add(Object e) {

        owner.defaultValue = e;
        return super.add(e);
    }

    public TrackedList(MethodBuilder owner) {

        super(0);
        this.owner = owner;
    }
}
