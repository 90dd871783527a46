package miteren;

final class ChainNode {
   public String description;
   public ChainNode next;
   public String label;
   public int id;
   public long longVal;
   public int type;
   public int intVal;
   public int hashCode;
   public String owner;

   public ChainNode() {
   }

   /**
    * Copies every field of node except id and next. id comes from the argument and next stays
    * null.
    */
   public ChainNode(int id, ChainNode node) {
      this.id = id;
      this.type = node.type;
      this.intVal = node.intVal;
      this.longVal = node.longVal;
      this.label = node.label;
      this.owner = node.owner;
      this.description = node.description;
      this.hashCode = node.hashCode;
   }

   public ChainNode(int id) {
      this.id = id;
   }

   /*
    * A constant table entry: type is its kind (a ClassBuilder tag), intVal an int value, longVal
    * a long value, owner, label and description its strings and hashCode its hash. Kinds 30 to 32
    * are the frame analysis types: a class name, an uninitialized NEW (name and offset) and a merge
    * of two types (both indices in longVal, the result in intVal).
    */

   public final void set(int intVal) {
      this.type = 3;
      this.intVal = intVal;
      this.hashCode = Integer.MAX_VALUE & (this.type + intVal);
   }

   public final void set(long longVal) {
      this.type = 5;
      this.longVal = longVal;
      this.hashCode = Integer.MAX_VALUE & (this.type + (int)longVal);
   }

   public final void set(float floatVal) {
      this.type = 4;
      this.intVal = Float.floatToRawIntBits(floatVal);
      this.hashCode = Integer.MAX_VALUE & (this.type + (int)floatVal);
   }

   public final void set(double doubleVal) {
      this.type = 6;
      this.longVal = Double.doubleToRawLongBits(doubleVal);
      this.hashCode = Integer.MAX_VALUE & (this.type + (int)doubleVal);
   }

   public final void set(int type, String s1, String s2, String s3) {
      this.type = type;
      this.owner = s1;
      this.label = s2;
      this.description = s3;
      switch(type) {
      case 7:
         // A class entry starts with intVal 0: visitInnerClass uses it as its recorded mark.
         this.intVal = 0;
      case 1:
      case 8:
      case 16:
      case 19:
      case 20:
      case 30:
         this.hashCode = Integer.MAX_VALUE & (type + s1.hashCode());
         return;
      case 12:
         this.hashCode = Integer.MAX_VALUE & (type + s1.hashCode() * s2.hashCode());
         return;
      default:
         this.hashCode = Integer.MAX_VALUE & (type + s1.hashCode() * s2.hashCode() * s3.hashCode());
      }
   }

   /** An invokedynamic entry: name, descriptor and bootstrap method index. */
   public final void set(String name, String desc, int bsmIndex) {
      this.type = 18;
      this.longVal = bsmIndex;
      this.owner = name;
      this.label = desc;
      this.hashCode = Integer.MAX_VALUE & (18 + bsmIndex * name.hashCode() * desc.hashCode());
   }

   /** A bootstrap method entry: its position in the bootstrap data and its hash. */
   public final void set(int position, int hashCode) {
      this.type = 33;
      this.intVal = position;
      this.hashCode = hashCode;
   }

   public final boolean isEqualTo(ChainNode i) {
      switch(this.type) {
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
         return i.longVal == this.longVal;
      case 31:
         return i.intVal == this.intVal && i.owner.equals(this.owner);
      case 3:
      case 4:
         return i.intVal == this.intVal;
      case 12:
         return i.owner.equals(this.owner) && i.label.equals(this.label);
      case 18:
         return i.longVal == this.longVal && i.owner.equals(this.owner) && i.label.equals(this.label);
      default:
         return i.owner.equals(this.owner) && i.label.equals(this.label) && i.description.equals(this.description);
      }
   }
}
