package miteren;

/**
 * A Java type or method type, kept as a slice of a descriptor. sort is 0 to 8 for void, boolean,
 * char, byte, short, int, float, long and double, then ARRAY, OBJECT and METHOD.
 */
public final class JvmType {
   public static final int ARRAY = 9;
   public static final int OBJECT = 10;
   public static final int METHOD = 11;

   // For a primitive, off packs the descriptor char, the slot size and the offsets that turn an
   // int opcode (ILOAD/IALOAD, ...) into this type's own.
   public static final JvmType VOID = new JvmType(0, null, 'V' << 24 | 5 << 16 | 0 << 8 | 0, 1);
   public static final JvmType BOOLEAN = new JvmType(1, null, 'Z' << 24 | 0 << 16 | 5 << 8 | 1, 1);
   public static final JvmType CHAR = new JvmType(2, null, 'C' << 24 | 0 << 16 | 6 << 8 | 1, 1);
   public static final JvmType BYTE = new JvmType(3, null, 'B' << 24 | 0 << 16 | 5 << 8 | 1, 1);
   public static final JvmType SHORT = new JvmType(4, null, 'S' << 24 | 0 << 16 | 7 << 8 | 1, 1);
   public static final JvmType INT = new JvmType(5, null, 'I' << 24 | 0 << 16 | 0 << 8 | 1, 1);
   public static final JvmType FLOAT = new JvmType(6, null, 'F' << 24 | 2 << 16 | 2 << 8 | 1, 1);
   public static final JvmType LONG = new JvmType(7, null, 'J' << 24 | 1 << 16 | 1 << 8 | 2, 1);
   public static final JvmType DOUBLE = new JvmType(8, null, 'D' << 24 | 3 << 16 | 3 << 8 | 2, 1);

   public final int sort;
   private final char[] buf;
   private final int off;
   private final int len;

   private JvmType(int sort, char[] buf, int off, int len) {
      this.sort = sort;
      this.buf = buf;
      this.off = off;
      this.len = len;
   }

   /** The type of a field or method descriptor. */
   public static JvmType getType(String typeDescriptor) {
      return getType(typeDescriptor.toCharArray(), 0);
   }

   /** The type of an internal name; a name starting with '[' is an array descriptor. */
   public static JvmType getObjectType(String internalName) {
      char[] buf = internalName.toCharArray();
      return new JvmType(buf[0] == '[' ? ARRAY : OBJECT, buf, 0, buf.length);
   }

   public static JvmType getMethodType(String methodDescriptor) {
      return getType(methodDescriptor.toCharArray(), 0);
   }

   public static JvmType[] getArgumentTypes(String methodDescriptor) {
      char[] buf = methodDescriptor.toCharArray();
      int off = 1;
      int size = 0;
      while (true) {
         char car = buf[off++];
         if (car == ')') {
            break;
         } else if (car == 'L') {
            while (buf[off++] != ';') {
            }
            ++size;
         } else if (car != '[') {
            ++size;
         }
      }
      JvmType[] args = new JvmType[size];
      off = 1;
      size = 0;
      while (buf[off] != ')') {
         args[size] = getType(buf, off);
         off += args[size].len + (args[size].sort == OBJECT ? 2 : 0);
         size += 1;
      }
      return args;
   }

   public static JvmType getReturnType(String methodDescriptor) {
      return getType(methodDescriptor.toCharArray(), methodDescriptor.indexOf(')') + 1);
   }

   /**
    * The argument slots, the receiver included, shifted left by 2 and or'ed with the return slots.
    */
   public static int getArgumentsAndReturnSizes(String desc) {
      int n = 1;
      int c = 1;
      while (true) {
         char car = desc.charAt(c++);
         if (car == ')') {
            car = desc.charAt(c);
            return n << 2 | (car == 'V' ? 0 : (car == 'D' || car == 'J' ? 2 : 1));
         } else if (car == 'L') {
            while (desc.charAt(c++) != ';') {
            }
            n += 1;
         } else if (car == '[') {
            while ((car = desc.charAt(c)) == '[') {
               ++c;
            }
            if (car == 'D' || car == 'J') {
               n -= 1;
            }
         } else if (car == 'D' || car == 'J') {
            n += 2;
         } else {
            n += 1;
         }
      }
   }

   private static JvmType getType(char[] buf, int off) {
      int len;
      switch (buf[off]) {
      case 'V':
         return VOID;
      case 'Z':
         return BOOLEAN;
      case 'C':
         return CHAR;
      case 'B':
         return BYTE;
      case 'S':
         return SHORT;
      case 'I':
         return INT;
      case 'F':
         return FLOAT;
      case 'J':
         return LONG;
      case 'D':
         return DOUBLE;
      case '[':
         len = 1;
         while (buf[off + len] == '[') {
            ++len;
         }
         if (buf[off + len] == 'L') {
            ++len;
            while (buf[off + len] != ';') {
               ++len;
            }
         }
         return new JvmType(ARRAY, buf, off, len + 1);
      case 'L':
         len = 1;
         while (buf[off + len] != ';') {
            ++len;
         }
         return new JvmType(OBJECT, buf, off + 1, len - 1);
      default:
         return new JvmType(METHOD, buf, off, buf.length - off);
      }
   }

   public final int getSort() {
      return sort;
   }

   /** The internal name of an object type, or the descriptor of an array type. */
   public final String getInternalName() {
      return new String(buf, off, len);
   }

   public final String getDescriptor() {
      if (buf == null) {
         return String.valueOf((char) (off >>> 24));
      }
      if (sort == OBJECT) {
         return new StringBuilder(len + 2).append('L').append(buf, off, len).append(';').toString();
      }
      return new String(buf, off, len);
   }

   /** Slots taken by a value of this type: 0 for void, 2 for long and double, 1 otherwise. */
   public final int getSize() {
      return buf == null ? off & 0xFF : 1;
   }

   /**
    * This type's version of an int or reference opcode: ILOAD, ISTORE, IALOAD, IASTORE, IADD, ISUB,
    * IMUL, IDIV, IREM, INEG, ISHL, ISHR, IUSHR, IAND, IOR, IXOR or IRETURN.
    */
   public final int getOpcode(int opcode) {
      if (opcode == 46 || opcode == 79) {
         return opcode + (buf == null ? (off & 0xFF00) >> 8 : 4);
      }
      return opcode + (buf == null ? (off & 0xFF0000) >> 16 : 4);
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof JvmType)) {
         return false;
      }
      JvmType t = (JvmType) o;
      return sort == t.sort && getDescriptor().equals(t.getDescriptor());
   }

   @Override
   public final int hashCode() {
      return 13 * sort + getDescriptor().hashCode();
   }

   @Override
   public final String toString() {
      return getDescriptor();
   }
}
