package miteren;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import miteren.launch.LaunchContext;
import miteren.launch.Launcher;
import miteren.launch.LaunchClassLoader;

public class LaunchBootstrap {
    
    public static void launch (LaunchContext launchArgs) {
        ClassLoader loader = LaunchBootstrap.class.getClassLoader();
        // Must already run inside LaunchClassLoader, otherwise setup aborts.
        if (!(loader instanceof LaunchClassLoader)) {
            throw new IllegalStateException("invalid classloader setup");
        }
        Thread.dumpStack();
        System.out.println("in mc init");
        Bytecode.register(new MiteRenLogger((byte) 0));
        Bytecode.register(new RegistryEntryHandler());
        TransformerRegistry registry = new TransformerRegistry();
        // Applied in this order: the launcher and Forge patches, launchwrapper's transformers, the
        // mod's own transformer groups.
        Launcher.getLoader().attachTransformer(new ClassTransformer());
        Launcher.getLoader().attachTransformer(registry);
        Launcher.getLoader().attachTransformer(new TransformerChain());
        // A tweak class is added only when no argument starts with --tweakClass. The client gets
        // FMLTweaker and the server gets FMLServerTweaker.
        boolean hasTweakClass = false;
        for (int i = 0; i < launchArgs.args.size(); i++) {
            if (((String) launchArgs.args.get(i)).startsWith("--tweakClass")) {
                hasTweakClass = true;
                break;
            }
        }
        if (!hasTweakClass) {
            launchArgs.args.add("--tweakClass");
            launchArgs.args.add(Launcher.isClient()
                                ? "net.minecraftforge.fml.common.launcher.FMLTweaker"
                                : "net.minecraftforge.fml.common.launcher.FMLServerTweaker");
        }
        
        try {
        LaunchClassLoader loader2 = Launcher.getLoader();
        Class<?> rawClass = Class.forName(launchArgs.mainClass, /*initialize=*/true, loader2);
        // The main class must be defined by loader2 itself, not by a parent loader.
        if (rawClass.getClassLoader() != loader2) {
            throw new IllegalStateException("invalid classloader setup");
        }
        MethodHandles.Lookup lookup = MethodHandles.publicLookup();
        MethodHandle handle = lookup.findStatic(rawClass, "main", MethodType.methodType(void.class, String[].class));
        // On the server, main is stored in launchArgs.mainHandle rather than invoked here.
        if (!Launcher.isClient()) {
            launchArgs.mainHandle = handle;
            return;
        }
        
        ClientBridge.invokeMain(handle, (String[]) launchArgs.args.toArray(new String[0]));
        
        // Splits at the last dot, giving class miteren.GLCommandThread and method run: the
        // launcher's thread runs the GL command loop while the game's main runs on MainThread.
        String init = "miteren.GLCommandThread.run";
        int index = init.lastIndexOf('.');
        
        rawClass = Class.forName(init.substring(0, index), /*initialize=*/true, loader2);
        String method = init.substring(index + 1);
        if (rawClass.getClassLoader() != loader2) {
            throw new IllegalStateException("invalid classloader setup");
        }
        // dropArguments gives the no-arg method the same (String[])void type as main.
        launchArgs.mainHandle = MethodHandles.dropArguments(lookup.findStatic(rawClass, method, MethodType.methodType(void.class)), 0, String[].class);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

}
