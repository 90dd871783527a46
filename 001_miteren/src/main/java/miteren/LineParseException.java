package miteren;

public final class LineParseException extends Exception {
   /**
    * A line number of 7 with "bad token" gives "Line 7: bad token".
    */
   public LineParseException(int linenr, String message) {
      super(new StringBuilder("Line ").append(linenr).append(": ").append(message).toString());
   }
}
