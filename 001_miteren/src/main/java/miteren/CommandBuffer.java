/*
 * Per-producer command stream written in sections. When a section ends, its first int is
 * overwritten with the section's byte length. The absolute end offset is then published through
 * the volatile currentOffset, and GLCommandThread is woken. Each instance registers with that
 * thread when built and starts with one buffer queued in pending; the static queues, map and
 * counter are shared by all instances.
 */
package miteren;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CommandBuffer {
   public ByteBuffer buffer;
   /**
    * Volatile so each published end offset is visible to other threads without locking.
    */
   public volatile long currentOffset;
   /**
    * Absolute offset that buffer position 0 stands for.
    */
   public long baseOffset;
   public boolean dirty;
   public long generation;
   public final BlockingQueue pending;
   public static final BlockingQueue freeBuffers;
   public boolean closed;
   /**
    * Buffer offset of the current section's length int.
    */
   public int sectionStart;
   public int sizeHint;
   public static final Map registry;
   public static final AtomicInteger counter;
   // The GL thread's side: a view of the buffer being read and the absolute offset read up to.
   public ByteBuffer reading;
   public long readOffset;
   static final boolean assertionsDisabled = !CommandBuffer.class.desiredAssertionStatus();

   public static void endSection(CommandBuffer cb) {
      int pos = cb.buffer.position();
      // A section is at least 8 bytes, its length int included.
      assert pos >= cb.sectionStart + 8;

      // Example: sectionStart 100 and position 140 store 40 at offset 100, the next section starts
      // at 140, and currentOffset becomes baseOffset + 140. The length is written before the
      // volatile store, so a thread that reads the new offset also sees it.
      cb.buffer.putInt(cb.sectionStart, pos - cb.sectionStart);
      cb.sectionStart = pos;
      cb.currentOffset = cb.baseOffset + (long)pos;
      GLCommandThread.wake();
   }

   public static void continueSection(CommandBuffer cb) {
      int pos = cb.buffer.position();
      // For a section whose length is already in place: the value is only checked under
      // assertions, then the start moves on.
      assert cb.buffer.getInt(cb.sectionStart) == pos - cb.sectionStart;

      cb.sectionStart = pos;
      cb.currentOffset = cb.baseOffset + (long)pos;
      GLCommandThread.wake();
   }

   public CommandBuffer() {
      // Holds at most 16 buffers; add throws IllegalStateException when it is full.
      this.pending = new ArrayBlockingQueue(16);
      this.buffer = ClientBridge.allocateBuffer();
      // The first buffer is both current and queued.
      this.pending.add(this.buffer);
      GLCommandThread.register(this);
   }

   static {
      freeBuffers = new ArrayBlockingQueue(64);
      registry = new ConcurrentHashMap();
      counter = new AtomicInteger();
   }
}
