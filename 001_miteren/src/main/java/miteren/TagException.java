/*
 * Exception carrying the FlowBlock it concerns; with a null message the four-argument form reads
 * "Expected X, but found Y", otherwise the message comes before ": expected".
 */
package miteren;

public final class TagException extends Exception {
   public final FlowBlock tag;

   public TagException(FlowBlock tag, String message) {
      super(message);
      this.tag = tag;
   }

   public TagException(FlowBlock tag, String message, Object expected, Countable found) {
      super((message == null?"Expected ":message + ": expected ") + expected + ", but found " + found);
      this.tag = tag;
   }

   public TagException(FlowBlock tag, String message, Throwable cause) {
      super(message, cause);
      this.tag = tag;
   }
}
