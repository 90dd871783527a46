/*
 * Holds the UTF-8 Charset, looked up once when the class loads.
 */
package miteren;

import java.nio.charset.Charset;

public class Utf8 {
 
  public static final Charset UTF_8;
 
    static {
      UTF_8 = Charset.forName("UTF-8");
    

}

    }
