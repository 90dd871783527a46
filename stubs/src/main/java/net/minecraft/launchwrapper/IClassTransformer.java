// Stand-in for launchwrapper's net.minecraft.launchwrapper.IClassTransformer: only what this project calls.
package net.minecraft.launchwrapper;

public interface IClassTransformer {
   byte[] transform(String name, String transformedName, byte[] basicClass);
}
