// Stand-in for launchwrapper's net.minecraft.launchwrapper.IClassNameTransformer: only what this project calls.
package net.minecraft.launchwrapper;

public interface IClassNameTransformer {
   String unmapClassName(String name);

   String remapClassName(String name);
}
