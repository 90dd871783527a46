package miteren;

final class ChainNode {
   public String description;
   public ChainNode next;
   public String label;
   public int id;
   public long timestamp;
   public int height;
   public int width;
   public int order;
   public String owner;

   public ChainNode() {
   }

   /**
    * Copies every field of node except id and next. id comes from the argument and next stays
    * null.
    */
   public ChainNode(int id, ChainNode node) {
      this.id = id;
      this.height = node.height;
      this.width = node.width;
      this.timestamp = node.timestamp;
      this.label = node.label;
      this.owner = node.owner;
      this.description = node.description;
      this.order = node.order;
   }

   public ChainNode(int id) {
      this.id = id;
   }

   /*
    * A constant table entry: height is its kind (a ClassBuilder tag), width an int value, timestamp
    * a long value, owner, label and description its strings and order its hash. Kinds 30 to 32 are
    * the frame analysis types: a class name, an uninitialized NEW (name and offset) and a merge of
    * two types (both indices in timestamp, the result in width).
    */

   public final void set(int intVal) {
      this.height = 3;
      this.width = intVal;
      this.order = Integer.MAX_VALUE & (this.height + intVal);
   }

   public final void set(long longVal) {
      this.height = 5;
      this.timestamp = longVal;
      this.order = Integer.MAX_VALUE & (this.height + (int)longVal);
   }

   public final void set(float floatVal) {
      this.height = 4;
      this.width = Float.floatToRawIntBits(floatVal);
      this.order = Integer.MAX_VALUE & (this.height + (int)floatVal);
   }

   public final void set(double doubleVal) {
      this.height = 6;
      this.timestamp = Double.doubleToRawLongBits(doubleVal);
      this.order = Integer.MAX_VALUE & (this.height + (int)doubleVal);
   }

   public final void set(int type, String s1, String s2, String s3) {
      this.height = type;
      this.owner = s1;
      this.label = s2;
      this.description = s3;
      switch(type) {
      case 7:
         // A class entry starts with width 0: visitInnerClass uses it as its recorded mark.
         this.width = 0;
      case 1:
      case 8:
      case 16:
      case 19:
      case 20:
      case 30:
         this.order = Integer.MAX_VALUE & (type + s1.hashCode());
         return;
      case 12:
         this.order = Integer.MAX_VALUE & (type + s1.hashCode() * s2.hashCode());
         return;
      default:
         this.order = Integer.MAX_VALUE & (type + s1.hashCode() * s2.hashCode() * s3.hashCode());
      }
   }

   /** An invokedynamic entry: name, descriptor and bootstrap method index. */
   public final void set(String name, String desc, int bsmIndex) {
      this.height = 18;
      this.timestamp = bsmIndex;
      this.owner = name;
      this.label = desc;
      this.order = Integer.MAX_VALUE & (18 + bsmIndex * name.hashCode() * desc.hashCode());
   }

   /** A bootstrap method entry: its position in the bootstrap data and its hash. */
   public final void set(int position, int hashCode) {
      this.height = 33;
      this.width = position;
      this.order = hashCode;
   }

   public final boolean isEqualTo(ChainNode i) {
      switch(this.height) {
      case 1:
      case 7:
      case 8:
      case 16:
      case 19:
      case 20:
      case 30:
         return i.owner.equals(this.owner);
      case 5:
      case 6:
      case 32:
         return i.timestamp == this.timestamp;
      case 31:
         return i.width == this.width && i.owner.equals(this.owner);
      case 3:
      case 4:
         return i.width == this.width;
      case 12:
         return i.owner.equals(this.owner) && i.label.equals(this.label);
      case 18:
         return i.timestamp == this.timestamp && i.owner.equals(this.owner) && i.label.equals(this.label);
      default:
         return i.owner.equals(this.owner) && i.label.equals(this.label) && i.description.equals(this.description);
      }
   }
}
