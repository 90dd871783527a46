// Stand-in for Minecraft's net.minecraft.network.PacketBuffer: only what this project calls.
// It wraps a netty ByteBuf; the game's class is itself a ByteBuf that delegates the same way.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class PacketBuffer {
   private final ByteBuf buf;

   public PacketBuffer(ByteBuf wrapped) {
      this.buf = wrapped;
   }

   /** Bytes a VarInt of this value takes. */
   public static int func_150790_a(int input) {
      for (int i = 1; i < 5; ++i) {
         if ((input & -1 << i * 7) == 0) {
            return i;
         }
      }
      return 5;
   }

   public int func_150792_a() {
      int value = 0;
      int size = 0;
      byte b;
      do {
         b = buf.readByte();
         value |= (b & 127) << size++ * 7;
         if (size > 5) {
            throw new RuntimeException("VarInt too big");
         }
      } while ((b & 128) == 128);
      return value;
   }

   public PacketBuffer func_150787_b(int input) {
      while ((input & -128) != 0) {
         buf.writeByte(input & 127 | 128);
         input >>>= 7;
      }
      buf.writeByte(input);
      return this;
   }

   public PacketBuffer func_186865_a(long[] array) {
      func_150787_b(array.length);
      for (long l : array) {
         buf.writeLong(l);
      }
      return this;
   }

   public byte readByte() { return buf.readByte(); }
   public long readLong() { return buf.readLong(); }
   public int readableBytes() { return buf.readableBytes(); }
   public PacketBuffer skipBytes(int length) { buf.skipBytes(length); return this; }
   public PacketBuffer writeByte(int value) { buf.writeByte(value); return this; }
   public PacketBuffer writeLong(long value) { buf.writeLong(value); return this; }
}
