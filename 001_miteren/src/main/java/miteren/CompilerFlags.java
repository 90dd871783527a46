/*
 * Groups mutable settings: an IntSeq, an IdentityHashTable cache and five booleans, all starting
 * null or false.
 */
package miteren;

public class CompilerFlags {
    public IntSeq settings;
    public IdentityHashTable cache;
    public boolean debugEnabled;
    public boolean inlineEnabled;
    public boolean optimizeEnabled;
    public boolean verifyEnabled;
    public boolean strictMode;
}
