/*
 * Bytecode hook that picks, by untransformed class name, a matching Bytecode.patch routine for
 * selected launcher and Forge classes and returns every other class unchanged. The Blocks, Items,
 * ObjectHolderRegistry, BlamingTransformer$VersionVisitor, FinalFieldHelper and EnumHelper patches
 * run only when registryPatching is true. That flag is read once from
 * Bytecode.isRegistryPatchingEnabled when the class loads. Name mapping is the identity in both
 * directions.
 */
package miteren;

import miteren.launch.ClassOrigin;
import miteren.launch.LaunchClassLoader;
import miteren.launch.BytecodeTransformer;

import java.nio.ByteBuffer;

public final class ClassTransformer implements BytecodeTransformer {
    public static final String ownerDescriptor;
    
    public static final String internalName;
    
    static final boolean registryPatching;
    
    static {
        ownerDescriptor = "Lfastcraft/ja;";
        
        // Turns LaunchClassLoader's dotted binary name into slash-separated internal form.
        internalName = LaunchClassLoader.class.getName().replace('.', '/');
        // Read once at class load, so later changes to the setting do not affect classes
        // transformed afterwards.
        registryPatching = Bytecode.isRegistryPatchingEnabled();
    }
    
    @Override
    public final ByteBuffer transform(String name, String transformedName, ByteBuffer bytes, ClassOrigin environment) {
        // A class with no bytes passes through as null and is never patched.
        if(bytes == null) {
            return null;
        }
        
        ByteBuffer ret = bytes;
        // The switch uses name, not transformedName; a class with no matching case keeps ret equal
        // to the input buffer.
        switch(name) {
            case "net.minecraft.launchwrapper.Launch":
                ret = Bytecode.patchLaunch(bytes);
                break;
                
            case "net.minecraft.launchwrapper.LaunchClassLoader":
                ret = Bytecode.patchLaunchClassLoader(bytes);
                break;
                
            case "net.minecraftforge.fml.relauncher.CoreModManager":
                ret = Bytecode.patchCoreModManager(bytes);
                break;
                
            case "net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer":
                ret = Bytecode.patchModAccessTransformer(bytes);
                break;
                
            case "net.minecraftforge.fml.common.Loader":
                ret = Bytecode.patchLoader(bytes);
                break;
                
            case "net.minecraft.init.Blocks":
            case "net.minecraft.init.Items":
                // With registryPatching false, these registry cases fall to break and return the
                // bytes untouched.
                if(registryPatching) {
                    ret = Bytecode.patchInitClass(bytes);
                }
                break;
                
            case "net.minecraftforge.fml.common.registry.ObjectHolderRegistry":
                if(registryPatching) {
                    ret = Bytecode.patchObjectHolderRegistry(bytes);
                }
                break;
                
            case "net.minecraftforge.fml.common.asm.transformers.BlamingTransformer$VersionVisitor":
                if(registryPatching) {
                    ret = Bytecode.patchVersionVisitor(bytes);
                }
                break;
                
            case "net.minecraftforge.fml.common.registry.FinalFieldHelper":
                if(registryPatching) {
                    ret = Bytecode.patchFinalFieldHelper(bytes);
                }
                break;
                
            case "net.minecraftforge.common.util.EnumHelper":
                if(registryPatching) {
                    ret = Bytecode.patchEnumHelper(bytes);
                }
                break;
                
            // FMLTweaker is the last case, so no break is needed.
            case "net.minecraftforge.fml.common.launcher.FMLTweaker":
                ret = Bytecode.patchFmlTweaker(bytes);
        }
        
        return ret;
    }

    /**
     * Both mapping directions return the name unchanged.
     */
    @Override
    public final String unmapName(String name) {
        return name;
    }

    @Override
    public final String mapName(String name) {
        return name;
    }
}
