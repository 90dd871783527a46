/*
 * Unbounded blocking FIFO queue whose elements live in three 1024-slot ring buffers (primary,
 * secondary and tertiary) plus an ArrayDeque overflow. Every public operation ends up in enqueue,
 * dequeue or peekInternal, all guarded by this object's monitor. enqueue appends to overflow
 * whenever it already holds something, and otherwise hands the element to
 * LightingHelper.offerPending. dequeue and peekInternal read primary first, and only when it is
 * empty call LightingHelper.drainPending before falling back to secondary, then tertiary. A null
 * from dequeue means empty, which take and the timed poll treat as the signal to wait on the
 * monitor until enqueue's notify.
 */
package miteren;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class BufferedBlockingQueue implements BlockingQueue
{
    public final Object[] primaryBuffer = new Object[1024]; //[head, tail)
    
    public final Object[] secondaryBuffer = new Object[1024]; //[head, tail)
    
    public final Object[] tertiaryBuffer = new Object[1024]; //[head, tail)
    
    public int primaryHead; //head and tail are equal  => element does not exist
    
    public int primaryTail; //(head + 1) % array.length == tail and => element exists
    
    /**
     * The secondary and tertiary rings follow the same head and tail convention as primary: head
     * is the next slot read and advanced by dequeue, and head equal to tail means empty.
     */
    public int secondaryHead;
    
    public int secondaryTail;
    
    public int tertiaryHead;
    
    public int tertiaryTail;
    
    /**
     * Spill-over with no size limit; once it holds anything, every later enqueue appends here
     * instead of calling offerPending, until it empties again.
     */
    public final Queue overflow;
    
    public BufferedBlockingQueue()
    {
        this.overflow = new ArrayDeque();
    }

    @Override
    public synchronized boolean addAll(Collection collection)
    {
        if(collection.isEmpty()) //short circuit
        {
            return false;
        }
        
        // Each element goes through enqueue, which takes the monitor again reentrantly and
        // notifies one waiter per element; any non-empty argument returns true.
        for(Object obj : collection)
        {
            this.enqueue(obj);
        }
        
        return true;
    }

    @Override
    public synchronized boolean remove(Object obj)
    {
        if(obj == null) //short circuit
        {
            return false;
        }
        
        Iterator iterator = this.iterator(); //synchronization already ensured
        while(iterator.hasNext())
        {
            Object current = iterator.next();
            
            // equals is called on the stored element, and only the first match in iteration order
            // is removed through the iterator.
            if(current.equals(obj))
            {
                iterator.remove();
                return true;
            }
        }
        
        return false;
    }

    @Override
    public boolean contains(Object obj)
    {
        if(obj == null) //short circuit
        {
            return false;
        }
        
        synchronized(this) //need synchronized for iterator
        {
            for(Object current : this)
            {
                if(current.equals(obj))
                {
                    return true;
                }
            }
            
            return false;
        }
    }

    @Override
    public Object[] toArray()
    {
        // A zero-length array forces toArray(Object[]) to allocate a fresh one sized exactly to
        // size().
        return this.toArray(new Object[0]);
    }

    @Override
    public void put(Object obj)
    {
        // Never blocks: there is no capacity limit, so this behaves like add.
        this.enqueue(obj);
    }

    @Override
    public synchronized boolean isEmpty()
    {
        // Empty only when all three rings have head equal to tail and overflow holds nothing.
        return this.primaryHead == this.primaryTail &&
               this.secondaryHead == this.secondaryTail &&
               this.tertiaryHead == this.tertiaryTail && 
               this.overflow.isEmpty();
    }

    @Override
    public synchronized boolean containsAll(Collection collection)
    {
        // contains reenters the same monitor; an empty argument returns true.
        for(Object obj : collection)
        {
            if(!this.contains(obj))
            {
                return false;
            }
        }
        
        return true;
    }

    @Override
    public synchronized boolean removeAll(Collection collection)
    {
        boolean changed = false;
        
        // Each remove drops at most one occurrence, so an element listed twice in the argument
        // removes two copies.
        for(Object obj : collection)
        {
            if(this.remove(obj))
            {
                changed = true;
            }
        }
        
        return changed;
    }

    @Override
    public synchronized boolean retainAll(Collection collection)
    {
        boolean changed = false;
        
        Iterator iterator = this.iterator();
        while(iterator.hasNext())
        {
            // Membership is decided by the argument's contains, so its equality rules apply; every
            // element it rejects is removed.
            if(!collection.contains(iterator.next()))
            {
                iterator.remove();
                changed = true;
            }
        }
        
        return changed;
    }

    @Override
    public boolean add(Object obj)
    {
        this.enqueue(obj);
        return true;
    }

    @Override
    public Object poll()
    {
        return this.dequeue();
    }

    @Override
    public boolean offer(Object obj)
    {
        this.enqueue(obj);
        return true;
    }

    @Override
    public boolean offer(Object obj, long timeOut, TimeUnit timeUnit)
    {
        // Unbounded, so there is never anything to wait for.
        return this.offer(obj);
    }

    @Override
    public Object take() throws InterruptedException
    {        
        synchronized(this)
        {
            Object obj;
            
            // wait releases the monitor so enqueue can run; the loop rechecks because a wakeup
            // does not guarantee an element, for example after a spurious wakeup or when another
            // taker dequeued it first.
            while((obj = this.dequeue()) == null)
            {
                this.wait();
            }
            
            return obj;
        }
    }

    @Override
    public int remainingCapacity()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object poll(long timeOut, TimeUnit timeUnit) throws InterruptedException
    {
        synchronized(this)
        {
            Object obj;
            
            if((obj = this.dequeue()) == null)
            {
                // The deadline is computed once, only after the first dequeue fails, and stays
                // absolute so repeated waits do not extend it.
                long target = System.nanoTime() + timeUnit.toNanos(timeOut);
                
                // Ends when waitUntil returns true or a dequeue yields an element; if none was
                // obtained, null is returned.
                while(!CommonUtil.waitUntil(this, target) && ((obj = this.dequeue()) == null)) {}
            }
            
            return obj;
        }
    }

    @Override
    public Object element()
    {
        Object obj;
        
        // Unlike peek, an empty queue throws NoSuchElementException here instead of returning
        // null.
        if((obj = this.peekInternal()) != null)
        {
            return obj;    
        }
        
        throw new NoSuchElementException();
    }

    @Override
    public int drainTo(Collection collection)
    {
        return this.drainTo(collection, Integer.MAX_VALUE);
    }

    @Override
    public int drainTo(Collection collection, int maxElements)
    {
        synchronized(this)
        {
            int i = 0;
            
            Object obj;
            // Stops after maxElements items or at the first null from dequeue; a maxElements of
            // zero or less moves nothing. The number moved is returned.
            while(i < maxElements && ((obj = this.dequeue()) != null))
            {
                collection.add(obj);
                ++i;
            }
            return i;
        }
    }

    @Override
    public synchronized void clear()
    {        
        // Every slot is nulled and all indices reset to 0, so each ring starts again from slot 0.
        Arrays.fill(this.primaryBuffer, null);
        Arrays.fill(this.secondaryBuffer, null);
        Arrays.fill(this.tertiaryBuffer, null);
        this.primaryHead = this.primaryTail = 0;
        this.secondaryHead = this.secondaryTail = 0;
        this.tertiaryHead = this.tertiaryTail = 0;
        this.overflow.clear();
    }

    @Override
    public Iterator iterator()
    {        
        // contains, remove, retainAll and toArray all hold the monitor while they use this
        // iterator.
        return new QueueIterator(this);
    }

    @Override
    public synchronized Object[] toArray(Object[] objs)
    {
        int queueCount = this.size();
        
        // Too small: a new array of the same component type with exactly size() slots is
        // allocated. Larger: every slot from size() onward is nulled, e.g. a 10-slot array holding
        // 3 elements gets slots 3 to 9 set to null.
        if(objs.length < queueCount)
        {
            objs = (Object[])Array.newInstance(objs.getClass().getComponentType(), queueCount);
        }
        else if(objs.length > queueCount)
        {
            Arrays.fill(objs, queueCount, objs.length, null); //fill remaining
        }
        
        int i = 0;
        for(Object obj : this)
        {
            objs[i++] = obj;
        }
        
        return objs;
    }

    @Override
    public synchronized int size()
    {
        int size = 0;
        
        // Each ring counts tail minus head or, once tail has wrapped behind head, tail plus the
        // buffer length minus head: head 1020 and tail 4 give 4 + 1024 - 1020 = 8 elements.
        if(this.primaryHead <= this.primaryTail)
        {
            size += this.primaryTail - this.primaryHead;
        }
        else
        {
            size += this.primaryTail + this.primaryBuffer.length - this.primaryHead;
        }
        
        if(this.secondaryHead <= this.secondaryTail)
        {
            size += this.secondaryTail - this.secondaryHead;
        }
        else
        {
            size += this.secondaryTail + this.secondaryBuffer.length - this.secondaryHead;
        }
        
        if(this.tertiaryHead <= this.tertiaryTail)
        {
            size += this.tertiaryTail - this.tertiaryHead;
        }
        else
        {
            size += this.tertiaryTail + this.tertiaryBuffer.length - this.tertiaryHead;
        }
        
        size += this.overflow.size();
        
        return size;
    }
    
    private synchronized void enqueue(Object obj)
    {
        // With overflow non-empty the element is appended there; otherwise LightingHelper.zero
        // runs first and offerPending then places the element.
        if(!this.overflow.isEmpty())
        {
            this.overflow.add(obj);
        }
        else
        {
            LightingHelper.zero();
            LightingHelper.offerPending(this, obj);
        }
        
        // Runs on both paths and wakes at most one thread waiting in take or the timed poll.
        this.notify();
    }
    
    private synchronized Object peekInternal()
    {
        // Same search order as dequeue, but every index and slot is left untouched.
        if(this.primaryHead == this.primaryTail)
        {
            if(LightingHelper.drainPending(this))
            {
                if(this.primaryHead == this.primaryTail)
                {
                    if(this.secondaryHead != this.secondaryTail)
                    {
                        return this.secondaryBuffer[this.secondaryHead];
                    }
                    else if(this.tertiaryHead != this.tertiaryTail)
                    {
                        return this.tertiaryBuffer[this.tertiaryHead];
                    }
                    else
                    {
                        return null;
                    }
                }
                else if(this.primaryHead != this.primaryTail)
                {
                    return this.primaryBuffer[this.primaryHead];
                }
            }
            
            if(this.secondaryHead != this.secondaryTail)
            {
                return this.secondaryBuffer[this.secondaryHead];
            }
            else if(this.tertiaryHead != this.tertiaryTail)
            {
                return this.tertiaryBuffer[this.tertiaryHead];
            }
            else
            {
                return null;
            }
        }
        else
        {
            return this.primaryBuffer[this.primaryHead];
        }
    }
    
    private synchronized Object dequeue()
    {
        // Primary is read directly while it holds elements. Only when it is empty is drainPending
        // called; if that returns true, primary is checked again before secondary and tertiary,
        // and if false the search goes straight to secondary, then tertiary.
        if(this.primaryHead == this.primaryTail)
        {
            if(LightingHelper.drainPending(this))
            {
                if(this.primaryHead == this.primaryTail)
                {
                    if(this.secondaryHead != this.secondaryTail)
                    {
                        Object obj = this.secondaryBuffer[this.secondaryHead];
                        // The slot is nulled before head moves, so the ring keeps no reference to
                        // an element already handed out.
                        this.secondaryBuffer[this.secondaryHead] = null;
                        this.secondaryHead = LightingHelper.nextQueueIndex(this.secondaryHead);
                        return obj;
                    }
                    else if(this.tertiaryHead != this.tertiaryTail)
                    {
                        Object obj = this.tertiaryBuffer[this.tertiaryHead];
                        this.tertiaryBuffer[this.tertiaryHead] = null;
                        this.tertiaryHead = LightingHelper.nextQueueIndex(this.tertiaryHead);
                        return obj;
                    }
                    else
                    {
                        return null;
                    }
                }
                else if(this.primaryHead != this.primaryTail)
                {
                    Object obj = this.primaryBuffer[this.primaryHead];
                    this.primaryBuffer[this.primaryHead] = null;
                    this.primaryHead = LightingHelper.nextQueueIndex(this.primaryHead);
                    return obj;
                }
            }
            
            if(this.secondaryHead != this.secondaryTail)
            {
                Object obj = this.secondaryBuffer[this.secondaryHead];
                this.secondaryBuffer[this.secondaryHead] = null;
                this.secondaryHead = LightingHelper.nextQueueIndex(this.secondaryHead);
                return obj;
            }
            else if(this.tertiaryHead != this.tertiaryTail)
            {
                Object obj = this.tertiaryBuffer[this.tertiaryHead];
                this.tertiaryBuffer[this.tertiaryHead] = null;
                this.tertiaryHead = LightingHelper.nextQueueIndex(this.tertiaryHead);
                return obj;
            }
            else
            {
                return null;
            }
        }
        else
        {
            Object obj = this.primaryBuffer[this.primaryHead];
            this.primaryBuffer[this.primaryHead] = null;
            this.primaryHead = LightingHelper.nextQueueIndex(this.primaryHead);
            return obj;
        }
    }

    @Override
    public Object peek()
    {
        return this.peekInternal();
    }

    @Override
    public Object remove()
    {
        // Throws NoSuchElementException on an empty queue, where poll would return null.
        Object obj;
        
        if((obj = this.dequeue()) != null)
        {
            return obj;
        }
        
        throw new NoSuchElementException();
    }
}
