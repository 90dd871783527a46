/*
 * Single-assignment Future completed by complete or completeExceptionally. Each of them, under the
 * monitor, stores a value or a throwable, marks the future done and wakes all waiters, and a
 * second completion of either kind throws IllegalStateException. get blocks until done, then
 * throws the stored throwable wrapped in an ExecutionException or returns the value. The timed get
 * throws TimeoutException if the future is still not done at the deadline. Cancellation is
 * unsupported and isCancelled is always false.
 */
package miteren;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SimpleFuture implements Future
{
    private Object result;
    private Throwable failure;
    private boolean done;
    
    @Override
    public boolean cancel(boolean mayInterruptIfRunning)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean isCancelled()
    {
        return false;
    }
    
    @Override
    public synchronized boolean isDone()
    {
        return this.done;
    }
    
    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException
    {
        // The loop rechecks done after every wakeup, since wait can return spuriously.
        while(!this.done)
        {
            this.wait();
        }
        
        if(this.failure != null)
        {
            throw new ExecutionException(this.failure);
        }
        
        return this.result;
    }
    
    @Override
    public synchronized Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException
    {
        if(!this.done)
        {
            // The deadline is absolute and computed once, so repeated waits never extend it.
            long target = System.nanoTime() + timeUnit.toNanos(timeout);
            
            while(!CommonUtil.waitUntil(this, target) && !this.done) {}
        
            if(!this.done)
            {
                throw new TimeoutException();
            }
        }
        
        if(this.failure != null)
        {
            throw new ExecutionException(this.failure);
        }
        
        return this.result;
    }
    
    public final synchronized void completeExceptionally(Throwable throwable)
    {
        if(this.done)
        {
            throw new IllegalStateException();
        }
        
        // Stored as given; get wraps it in an ExecutionException.
        this.failure = throwable;
        this.done = true;
        
        this.notifyAll();
    }
    
    public final synchronized void complete(Object value)
    {
        if(this.done)
        {
            throw new IllegalStateException();
        }
        
        // A null value is a valid result; the done flag, not the result, marks completion.
        this.result = value;
        this.done = true;
        
        this.notifyAll();
    }
}
