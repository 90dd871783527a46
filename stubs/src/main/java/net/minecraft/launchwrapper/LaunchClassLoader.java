// Stand-in for launchwrapper's net.minecraft.launchwrapper.LaunchClassLoader: defines the classes of
// its URLs itself, runs each class's bytes through the registered IClassTransformers (but not for
// names under a transformer exclusion), and leaves names under a class loader exclusion to the
// loader that loaded it.
package net.minecraft.launchwrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LaunchClassLoader extends URLClassLoader {
   private final ClassLoader parent = getClass().getClassLoader();
   private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
   private final List<String> classLoaderExceptions = new ArrayList<String>(Arrays.asList("java.", "sun.", "net.minecraft.launchwrapper."));
   private final List<String> transformerExceptions = new ArrayList<String>(Arrays.asList("javax.", "org.objectweb.asm."));

   public LaunchClassLoader(URL[] sources) {
      super(sources, null);
   }

   /**
    * Throws on a failure, where launchwrapper logs it and goes on; an IClassNameTransformer is not
    * taken as renamer, so each transformer gets the same name twice.
    */
   public void registerTransformer(String transformerClassName) {
      try {
         transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
      } catch (ReflectiveOperationException e) {
         throw new RuntimeException(e);
      }
   }

   public List<IClassTransformer> getTransformers() {
      return transformers;
   }

   public void addClassLoaderExclusion(String toExclude) {
      classLoaderExceptions.add(toExclude);
   }

   public void addTransformerExclusion(String toExclude) {
      transformerExceptions.add(toExclude);
   }

   @Override
   public void addURL(URL url) {
      super.addURL(url);
   }

   @Override
   public Class<?> findClass(String name) throws ClassNotFoundException {
      for (String exception : classLoaderExceptions) {
         if (name.startsWith(exception)) {
            return parent.loadClass(name);
         }
      }
      // Only an IOException becomes ClassNotFoundException here; launchwrapper wraps any
      // Throwable, such as a transformer's, and marks the name invalid.
      try {
         byte[] bytes = getClassBytes(name);
         boolean excluded = false;
         for (String exception : transformerExceptions) {
            excluded |= name.startsWith(exception);
         }
         for (int i = 0; !excluded && i < transformers.size(); i++) {
            bytes = transformers.get(i).transform(name, name, bytes);
         }
         if (bytes == null) {
            throw new ClassNotFoundException(name);
         }
         return defineClass(name, bytes, 0, bytes.length);
      } catch (IOException e) {
         throw new ClassNotFoundException(name, e);
      }
   }

   public byte[] getClassBytes(String name) throws IOException {
      URL resource = findResource(name.replace('.', '/').concat(".class"));
      if (resource == null) {
         return null;
      }
      try (InputStream in = resource.openStream()) {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
         }
         return out.toByteArray();
      }
   }
}
