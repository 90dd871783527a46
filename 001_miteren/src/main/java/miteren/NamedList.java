/*
 * Mutable holder that pairs a name and a priority with a list of entries.
 */
package miteren;

import java.util.List;

public final class NamedList
{
  public List entries;
  public String name;
  public int priority;
  
  public NamedList(String name, int priority, List entries)
  {
    this.name = name;this.priority = priority;this.entries = entries;
  }
}
