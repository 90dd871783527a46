/*
 * Map-like contract in which each put and get passes the key's hash along with the key.
 */
package miteren;

import java.util.Set;

public interface KeyedStore
{
    Object put(Object k, int h, Object v);

    Object get(Object k, int h);

    int size();

    Set keys();
}
