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
}
