/*
 * Passes a class's bytes through every library listed in the volatile transformerRegistry, leaving
 * bytes and names unchanged while it is null. entries is a flat run of groups: a LibraryBridge, an
 * Integer argument count, then that many arguments. transform walks the groups forward, while
 * unmapName applies each library's mapName in reverse order and mapName returns its input
 * unchanged. Loading the class registers two transformers with CommonUtil.
 */
package miteren;

import java.nio.ByteBuffer;

public final class TransformerChain implements miteren.launch.BytecodeTransformer
{
    public static volatile TransformerRegistry transformerRegistry;
    
    static
    {
        CommonUtil.registerTransformer(new TransformerDispatcher());
        CommonUtil.registerTransformer(new InjectionTransformer());
    }
    
    @Override
    public final String mapName(String s)
    {
        return s;
    }
    
    @Override
    public final String unmapName(String s)
    {
        TransformerRegistry registry;
        // The volatile field is read once into a local, so a concurrent replacement cannot change
        // the registry mid-loop.
        if((registry = transformerRegistry) == null)
        {
            return s;
        }
        
        Object[] entries = registry.entries;
        
        for(int i = entries.length - 1; i >= 0; --i)
        {
            if(entries[i] instanceof Integer)
            {
                s = ((LibraryBridge)entries[--i]).mapName(s);
            }
        }
        
        return s;
    }

    @Override
    public final ByteBuffer transform(String name, String transformedName, ByteBuffer buffer, miteren.launch.ClassOrigin environment)
    {
        TransformerRegistry registry;
        if((registry = transformerRegistry) == null)
        {
            return buffer;
        }
        
        Object[] entries = registry.entries;
        
        for(int i = 0; i < entries.length;)
        {
            LibraryBridge library = (LibraryBridge)entries[i];
            int length = (Integer)entries[i+1];
            // Each library gets the whole array and its argument range: for [libA, 2, x, y, libB,
            // 0], libA sees indices 2 to 4, then i becomes 4 and libB sees the empty range 6 to 6.
            buffer = library.transformBuffer(name, transformedName, buffer, environment, entries, i+2, i+2+length);
            i = i + 2 + length;
        }
        
        return buffer;
    }
}
