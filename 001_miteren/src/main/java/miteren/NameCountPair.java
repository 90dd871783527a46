/*
 * A mutable pair of a name and an integer count.
 */
package miteren;

public final class NameCountPair {

    public int count;

    public String name;

    public NameCountPair(String name, int count) {

        this.name = name;
        this.count = count;
    }
}
