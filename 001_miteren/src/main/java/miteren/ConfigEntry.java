/*
 * One key=value configuration entry, carrying a comment and an integer position.
 */
package miteren;

public class ConfigEntry
{
    public final String key;
    
    public String value;
    
    public String comment;
    
    public int position;
    
    public ConfigEntry(String key, String value, String comment, int position)
    {
        this.key = key;
        this.value = value;
        this.comment = comment;
        this.position = position;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // Equality compares only key and value, so comment and position are ignored; subclasses
        // never compare equal, because the class must match exactly.
        if(obj != null && obj.getClass() == ConfigEntry.class)
        {
            ConfigEntry cast = (ConfigEntry)obj;
            
            return this.key.equals(cast.key) && this.value.equals(cast.value);
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public String toString()
    {
        return this.key + '=' + this.value;
    }
}
