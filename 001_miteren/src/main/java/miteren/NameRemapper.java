/*
 * Maps a class name, and maps method or field names given the owner class and both names.
 */
package miteren;

public interface NameRemapper
{
    public String remapClass(String s);
    
    public String remapMethod(String className, String original, String obf);
    
    public String remapField(String className, String original, String obf);
}
