/*
 * Encodes annotation element values into a byte buffer as they are visited, adding constants
 * through cw. A nested annotation or array reserves a two-byte count and returns a child writer on
 * the same buffer, which patches that count in its own visitEnd, so a child must end before its
 * parent's bytes are copied out. The chain methods total the buffers of linked writers and write
 * them as an attribute body, reversing the newest-first chain through prev so the oldest comes out
 * first. putTarget writes a type annotation's target and type path.
 */
package miteren;

/**
 * Writes one annotation, or one array of annotation values, into bv. named says whether values
 * carry element names. On visitEnd the value count is stored into parent at offset. Annotations
 * of one kind are chained through next, newest first.
 */
final class Block2 extends DelegatingVisitor4 {
   private final ClassBuilder cw;
   /**
    * Number of values visited so far; visitEnd stores it as the count.
    */
   private int size;
   private final boolean named;
   private final ByteArray bv;
   private final ByteArray parent;
   /**
    * Position in parent of the two-byte count this writer owns.
    */
   private final int offset;
   public Block2 next;
   public Block2 prev;

   public Block2(ClassBuilder cw, boolean named, ByteArray bv, ByteArray parent, int offset) {
      super(393216);
      this.cw = cw;
      this.named = named;
      this.bv = bv;
      this.parent = parent;
      this.offset = offset;
   }

   @Override
   public final void visitValue(String name, Object value) {
      // Every value adds one to the count and, in a named context, starts with its name index.
      ++this.size;
      if (this.named) {
         this.bv.putShort(this.cw.newUTF8(name));
      }
      if (value instanceof String) {
         this.bv.put12('s', this.cw.newUTF8((String) value));
      } else if (value instanceof Byte) {
         this.bv.put12('B', this.cw.newInteger(((Byte) value).byteValue()).id);
      } else if (value instanceof Boolean) {
         this.bv.put12('Z', this.cw.newInteger(((Boolean) value).booleanValue() ? 1 : 0).id);
      } else if (value instanceof Character) {
         this.bv.put12('C', this.cw.newInteger(((Character) value).charValue()).id);
      } else if (value instanceof Short) {
         this.bv.put12('S', this.cw.newInteger(((Short) value).shortValue()).id);
      } else if (value instanceof JvmType) {
         this.bv.put12('c', this.cw.newUTF8(((JvmType) value).getDescriptor()));
      } else if (value instanceof byte[]) {
         byte[] v = (byte[]) value;
         // Primitive arrays are written inline: a '[' tag with the length, then one tagged
         // constant per element, so a byte[] of 3 takes 3 + 3 * 3 = 12 bytes.
         this.bv.put12('[', v.length);
         for (int i = 0; i < v.length; ++i) {
            this.bv.put12('B', this.cw.newInteger(v[i]).id);
         }
      } else if (value instanceof boolean[]) {
         boolean[] v = (boolean[]) value;
         this.bv.put12('[', v.length);
         for (int i = 0; i < v.length; ++i) {
            this.bv.put12('Z', this.cw.newInteger(v[i] ? 1 : 0).id);
         }
      } else if (value instanceof short[]) {
         short[] v = (short[]) value;
         this.bv.put12('[', v.length);
         for (int i = 0; i < v.length; ++i) {
            this.bv.put12('S', this.cw.newInteger(v[i]).id);
         }
      } else if (value instanceof char[]) {
         char[] v = (char[]) value;
         this.bv.put12('[', v.length);
         for (int i = 0; i < v.length; ++i) {
            this.bv.put12('C', this.cw.newInteger(v[i]).id);
         }
      } else if (value instanceof int[]) {
         int[] v = (int[]) value;
         this.bv.put12('[', v.length);
         for (int i = 0; i < v.length; ++i) {
            this.bv.put12('I', this.cw.newInteger(v[i]).id);
         }
      } else if (value instanceof long[]) {
         long[] v = (long[]) value;
         this.bv.put12('[', v.length);
         for (int i = 0; i < v.length; ++i) {
            this.bv.put12('J', this.cw.newConstItem(Long.valueOf(v[i])).id);
         }
      } else if (value instanceof float[]) {
         float[] v = (float[]) value;
         this.bv.put12('[', v.length);
         for (int i = 0; i < v.length; ++i) {
            this.bv.put12('F', this.cw.newConstItem(Float.valueOf(v[i])).id);
         }
      } else if (value instanceof double[]) {
         double[] v = (double[]) value;
         this.bv.put12('[', v.length);
         for (int i = 0; i < v.length; ++i) {
            this.bv.put12('D', this.cw.newConstItem(Double.valueOf(v[i])).id);
         }
      } else {
         // Integer, Float, Long or Double: the entry's kind picks the tag.
         ChainNode i = this.cw.newConstItem(value);
         this.bv.put12(".s.IFJDCS".charAt(i.type), i.id);
      }
   }

   /** An enum value: descriptor of the enum type and the constant's name. */
   @Override
   public final void visitEnum(String name, String desc, String value) {
      ++this.size;
      if (this.named) {
         this.bv.putShort(this.cw.newUTF8(name));
      }
      // The tag with the descriptor index, then the constant-name index: 5 bytes.
      this.bv.put12('e', this.cw.newUTF8(desc)).putShort(this.cw.newUTF8(value));
   }

   /** A nested annotation value. */
   @Override
   public final DelegatingVisitor4 visitAnnotation(String name, String desc) {
      ++this.size;
      if (this.named) {
         this.bv.putShort(this.cw.newUTF8(name));
      }
      // The 0 is a placeholder pair count; the child gets its position, count - 2, and overwrites
      // it when it ends.
      this.bv.put12('@', this.cw.newUTF8(desc)).putShort(0);
      return new Block2(this.cw, true, this.bv, this.bv, this.bv.count - 2);
   }

   /** An array value; its elements are visited unnamed. */
   @Override
   public final DelegatingVisitor4 visitArray(String name) {
      ++this.size;
      if (this.named) {
         this.bv.putShort(this.cw.newUTF8(name));
      }
      // As with annotations, the 0 is the element count the child patches; the child's elements
      // carry no names.
      this.bv.put12('[', 0);
      return new Block2(this.cw, false, this.bv, this.bv, this.bv.count - 2);
   }

   @Override
   public final void visitEnd() {
      // A top-level writer has no parent and no count to patch; the count goes out big-endian,
      // high byte first.
      if (this.parent != null) {
         byte[] data = this.parent.data;
         data[this.offset] = (byte) (this.size >>> 8);
         data[this.offset + 1] = (byte) this.size;
      }
   }

   /** Bytes of this chain's annotations. */
   public final int getSize() {
      int size = 0;
      // Sums only the value bytes; the length and count fields are not included.
      for (Block2 aw = this; aw != null; aw = aw.next) {
         size += aw.bv.count;
      }
      return size;
   }

   /** Writes the attribute body (length, count, annotations oldest first) of this chain. */
   public final void put(ByteArray out) {
      int n = 0;
      // Starts at 2 for the annotation count that follows the length.
      int size = 2;
      Block2 last = null;
      for (Block2 aw = this; aw != null; aw = aw.next) {
         ++n;
         size += aw.bv.count;
         // Each visitEnd runs before its bytes are copied, so nested counts are in place; the prev
         // links form a back chain so the second loop writes oldest first: chain C, B, A comes out
         // A, B, C.
         aw.visitEnd();
         aw.prev = last;
         last = aw;
      }
      out.putInt(size);
      out.putShort(n);
      for (Block2 aw = last; aw != null; aw = aw.prev) {
         out.putByteArray(aw.bv.data, 0, aw.bv.count);
      }
   }

   /** Writes a parameter annotations attribute body from parameter off on. */
   public static void put(Block2[] panns, int off, ByteArray out) {
      // One byte for the parameter count and two per parameter for its annotation count: with 4
      // parameters and off 1 that is 1 + 6 = 7 before the annotation bytes. A null entry writes a
      // count of 0.
      int size = 1 + 2 * (panns.length - off);
      for (int i = off; i < panns.length; ++i) {
         size += panns[i] == null ? 0 : panns[i].getSize();
      }
      out.putInt(size).putByte(panns.length - off);
      for (int i = off; i < panns.length; ++i) {
         Block2 last = null;
         int n = 0;
         for (Block2 aw = panns[i]; aw != null; aw = aw.next) {
            ++n;
            aw.visitEnd();
            aw.prev = last;
            last = aw;
         }
         out.putShort(n);
         for (Block2 aw = last; aw != null; aw = aw.prev) {
            out.putByteArray(aw.bv.data, 0, aw.bv.count);
         }
      }
   }

   /** Writes a type annotation's target and path. */
   public static void putTarget(int typeRef, VerifierFrame typePath, ByteArray out) {
      // The top byte of typeRef selects how much of it is written.
      switch (typeRef >>> 24) {
      case 0x00:
      case 0x01:
      case 0x16:
         // The top byte and the byte after it.
         out.putShort(typeRef >>> 16);
         break;
      case 0x13:
      case 0x14:
      case 0x15:
         // The top byte alone.
         out.putByte(typeRef >>> 24);
         break;
      case 0x47:
      case 0x48:
      case 0x49:
      case 0x4A:
      case 0x4B:
         // All four bytes.
         out.putInt(typeRef);
         break;
      default:
         // The top byte, then bits 8 to 23: typeRef 0x10ABCD00 writes 0x10 then 0xABCD.
         out.put12(typeRef >>> 24, (typeRef & 0xFFFF00) >> 8);
      }
      // A null path is written as zero steps; otherwise the step-count byte and two bytes per step
      // are copied, so 2 steps copy 5 bytes.
      if (typePath == null) {
         out.putByte(0);
      } else {
         out.putByteArray(typePath.bytes, typePath.offset, typePath.bytes[typePath.offset] * 2 + 1);
      }
   }
}
