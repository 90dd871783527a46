/*
 * Serves a resource's content from an in-memory ByteBuffer and passes every other resource query
 * to a wrapped IResource. The one exception is the "animation" metadata section, which comes from
 * the metadata field. The object is also its own input stream, reading from the buffer's position
 * up to its limit. delegate must be set before any delegated call.
 */
package miteren;

import java.io.InputStream;
import java.nio.ByteBuffer;

import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.util.ResourceLocation;

final class AnimatedResourceStream extends InputStream implements IResource {
   public ByteBuffer buffer;
   public IMetadataSection metadata;
   public IResource delegate;

   public AnimatedResourceStream() {
      // A fresh buffer has position 0 and limit 262144, so until it is refilled a read yields
      // 262144 zero bytes.
      this.buffer = ByteBuffer.allocate(262144);
   }

   @Override
   public final ResourceLocation func_177241_a() {
      return this.delegate.func_177241_a();
   }

   @Override
   public final InputStream func_110527_b() {
      // Returns this, so every stream handed out shares one buffer position.
      return this;
   }

   @Override
   public final int read() {
      // The & 255 turns a stored byte of -1 into 255, so -1 only ever means end of data.
      return this.buffer.hasRemaining() ? this.buffer.get() & 255 : -1;
   }

   @Override
   public final int read(byte[] b, int off, int len) {
      if (off >= 0 && len >= 0 && len <= b.length - off) {
         if (len == 0) {
            return 0;
         } else if (!this.buffer.hasRemaining()) {
            return -1;
         } else {
            // Clamps to what is left: asking for 100 bytes with 30 remaining copies 30 and returns
            // 30, and the next call returns -1.
            len = Math.min(len, this.buffer.remaining());
            this.buffer.get(b, off, len);
            return len;
         }
      } else {
         throw new IndexOutOfBoundsException();
      }
   }

   @Override
   public final boolean func_110528_c() {
      return this.delegate.func_110528_c();
   }

   @Override
   public final IMetadataSection func_110526_a(String section) {
      return section.equals("animation") ? this.metadata : this.delegate.func_110526_a(section);
   }

   @Override
   public final String func_177240_d() {
      return this.delegate.func_177240_d();
   }

   @Override
   public final int available() {
      return this.buffer.remaining();
   }
}
