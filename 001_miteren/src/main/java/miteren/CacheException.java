/*
 * Unchecked exception that carries only a message, so callers need no throws clause.
 */
package miteren;

public class CacheException
  extends RuntimeException
{
  public CacheException(String message)
  {
    super(message);
  }
}
