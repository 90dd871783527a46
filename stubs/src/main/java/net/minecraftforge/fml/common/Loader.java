// Stand-in for Forge's net.minecraftforge.fml.common.Loader: the host's part of loading mods.
// Creates the injected mod containers by class name and the @Mod classes found on the class path,
// hands each container its own event bus, and posts the lifecycle events to all of them in order.
package net.minecraftforge.fml.common;

import com.google.common.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.event.FMLModIdMappingEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

public class Loader {
   private static Loader instance;

   private static final byte[] MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.ISO_8859_1);

   /** Class names of mod containers handed in from outside the mods' jars, as coremods do. */
   private final List<String> injectedContainers = new ArrayList<String>();

   private final List<EventBus> buses = new ArrayList<EventBus>();

   /** The objects of the @Mod classes found. */
   private final List<Object> mods = new ArrayList<Object>();

   private final LoadController controller = new LoadController();

   public static Loader instance() {
      if (instance == null) {
         instance = new Loader();
      }
      return instance;
   }

   /** Creates the injected containers and the @Mod objects; each container that wants one gets a bus. */
   public void loadMods() {
      ClassLoader loader = Loader.class.getClassLoader();
      for (String name : injectedContainers) {
         DummyModContainer container;
         try {
            container = (DummyModContainer) Class.forName(name, true, loader).newInstance();
         } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create the injected mod container " + name, e);
         }
         EventBus bus = new EventBus(name);
         if (container.registerBus(bus, controller)) {
            buses.add(bus);
         }
         System.out.println("[FML] mod container " + name + (container.getMetadata() == null ? "" : " (" + container.getMetadata().modId + ")"));
      }
      for (String name : findModClasses(loader)) {
         try {
            Class<?> c = Class.forName(name, false, loader);
            if (c.isAnnotationPresent(Mod.class)) {
               mods.add(c.newInstance());
               System.out.println("[FML] mod " + c.getAnnotation(Mod.class).modid() + " (" + name + ")");
            }
         } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create the mod " + name, e);
         }
      }
   }

   public void preinitializeMods() {
      post(new FMLPreInitializationEvent());
   }

   public void serverAboutToStart(MinecraftServer server) {
      post(new FMLServerAboutToStartEvent(server));
   }

   /** The server's ids are fixed (the mappings event), then it starts. */
   public void serverStarting(MinecraftServer server) {
      post(new FMLModIdMappingEvent());
      post(new FMLServerStartingEvent(server));
   }

   /** Hands the event to every container's bus, then to the @EventHandler methods taking it. */
   private void post(Object event) {
      for (EventBus bus : buses) {
         bus.post(event);
      }
      // Each @EventHandler method is called directly from here; in Forge, each @Mod object sits
      // inside its own mod container, and that container's bus delivers these lifecycle events.
      for (Object mod : mods) {
         for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes().length == 1
                  && method.getParameterTypes()[0].isInstance(event)) {
               try {
                  method.invoke(mod, event);
               } catch (IllegalAccessException e) {
                  throw new IllegalStateException(e);
               } catch (InvocationTargetException e) {
                  throw new IllegalStateException("Mod " + mod.getClass().getName() + " failed on " + event.getClass().getSimpleName(), e.getCause());
               }
            }
         }
      }
   }

   /** Names of the classes on the class path whose class file carries the @Mod annotation. */
   private static List<String> findModClasses(ClassLoader loader) {
      Set<File> sources = new LinkedHashSet<File>();
      if (loader instanceof URLClassLoader) {
         for (URL url : ((URLClassLoader) loader).getURLs()) {
            addSource(sources, url);
         }
      }
      for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
         if (!entry.isEmpty()) {
            addSource(sources, new File(entry).getAbsoluteFile());
         }
      }
      List<String> names = new ArrayList<String>();
      for (File source : sources) {
         try {
            if (source.isDirectory()) {
               Path root = source.toPath();
               List<Path> files;
               try (Stream<Path> walk = Files.walk(root)) {
                  files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
               }
               for (Path p : files) {
                  if (carriesMod(Files.readAllBytes(p))) {
                     names.add(className(root.relativize(p).toString().replace(File.separatorChar, '/')));
                  }
               }
            } else if (source.isFile()) {
               try (JarFile jar = new JarFile(source)) {
                  for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements();) {
                     ZipEntry entry = e.nextElement();
                     if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                           if (carriesMod(readAll(in))) {
                              names.add(className(entry.getName()));
                           }
                        }
                     }
                  }
               }
            }
         } catch (IOException e) {
            System.out.println("[FML] could not read " + source + ": " + e);
         }
      }
      return names;
   }

   /** Adds the class-path entry, and the entries its jar's manifest Class-Path names; not the runtime's own. */
   private static void addSource(Set<File> sources, Object location) {
      File file;
      try {
         file = location instanceof URL ? new File(((URL) location).toURI()) : (File) location;
      } catch (URISyntaxException | IllegalArgumentException e) {
         return;
      }
      if (file.getPath().startsWith(System.getProperty("java.home")) || !sources.add(file) || !file.isFile()) {
         return;
      }
      try (JarFile jar = new JarFile(file)) {
         Manifest manifest = jar.getManifest();
         String classPath = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
         if (classPath != null) {
            for (String entry : classPath.trim().split("\\s+")) {
               addSource(sources, new URL(file.toURI().toURL(), entry));
            }
         }
      } catch (IOException e) {
      }
   }

   private static boolean carriesMod(byte[] bytes) {
      outer:
      for (int i = 0; i <= bytes.length - MOD_DESCRIPTOR.length; ++i) {
         for (int j = 0; j < MOD_DESCRIPTOR.length; ++j) {
            if (bytes[i + j] != MOD_DESCRIPTOR[j]) {
               continue outer;
            }
         }
         return true;
      }
      return false;
   }

   private static String className(String path) {
      return path.substring(0, path.length() - 6).replace('/', '.');
   }

   private static byte[] readAll(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0;) {
         out.write(buffer, 0, n);
      }
      return out.toByteArray();
   }
}
