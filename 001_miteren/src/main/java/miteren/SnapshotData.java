/*
 * Plain holder of public fields with no logic; the empty constructor leaves every array, node and
 * string null and every int zero, so callers fill in what they need.
 */
package miteren;

final class SnapshotData {
    public DataNode[] entries;
    public int capacity;
    public int count;
    public int width;
    public int height;
    public int total;

    public int[] indexList;
    public LinkedNode[] sectionList;

    public int[] sectionIndices;
    public LinkedNode[] sections;
    public LinkedNode[] chunkSections;

    public char[] chars;
    public int mode;
    public VerifierFrame info;
    public String title;
    public String label;
    public Object[] values;
    public Object[] extras;
    public int sizeHint;
    public int flags;

    public SnapshotData() {}
}
