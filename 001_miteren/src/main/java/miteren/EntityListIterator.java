/*
 * Iterator over an EntitySet that walks its item entities, then its living entities, then its
 * other entities, skipping any group whose count is zero.
 */
package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.entity.Entity;

final class EntityListIterator implements Iterator {

    private static boolean assertionsDisabled = !EntitySet.class.desiredAssertionStatus();
    private EntitySet owner;
    private Entity current;

    private Entity[] entities;
    private int size;
    private int index;

    // switches to the next non-empty entity array; returns false once all arrays have been walked
    private boolean loadNextSegment() {
        // This method is called only after the current group is used up.
        if(!assertionsDisabled) {
            if(index < size)
                throw new AssertionError();
        }

        // From items the walk moves to living entities, or straight to the others when none are
        // living; from living it moves to the others, and from the others it stops.
        if(entities == owner.itemEntities && owner.livingCount > 0) {
            entities = owner.livingEntities;
            size = owner.livingCount;
        } else if(entities != owner.otherEntities && owner.otherCount > 0) {
            entities = owner.otherEntities;
            size = owner.otherCount;
        } else
            return false;

        index = 0;

        return true;
    }

    @Override
    public final boolean hasNext() {
        if(index >= size) {
            if(!loadNextSegment())
                return false;
        }

        return true;
    }

    @Override
    public final Object next() {
        if(index >= size) {
            if(!loadNextSegment())
                throw new NoSuchElementException();
        }

        return (current = entities[index++]);
    }

    @Override
    public final void remove() {
        if(current == null)
            throw new IllegalStateException();

        owner.remove(current);
        current = null;
        // index steps back after a removal, so the following next reads the same slot again;
        // current is cleared, so calling remove twice in a row throws.
        if(index > 0)
            index--;
    }

    public EntityListIterator(EntitySet owner) {
        this.owner = owner;
        entities = owner.itemEntities;
        size = owner.itemCount;
    }
}
