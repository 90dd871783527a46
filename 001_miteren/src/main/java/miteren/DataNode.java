/*
 * A named node holding a byte array, chained through next.
 */
package miteren;

public final class DataNode {

    public final String name;

    public byte[] data;

    public DataNode next;

    public DataNode(String name) {

        this.name = name;
    }
}
