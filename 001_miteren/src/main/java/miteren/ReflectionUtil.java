/*
 * Static helpers that route to the launcher's class loader, the transformer registry and logging
 * setup, plus reflection and Java-version utilities. readClassBytes reads a class file as a
 * resource from Launcher.getLoader() and rethrows any failure unchecked through sneakyThrow.
 * getJavaMajorVersion uses Runtime.version() where it exists and otherwise parses
 * java.specification.version.
 */
package miteren;

import miteren.launch.Launcher;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;

import org.apache.commons.lang3.JavaVersion;
import org.apache.commons.lang3.SystemUtils;

public class ReflectionUtil {
   public static void registerTransformer(String name) {
      TransformerRegistry.registerTransformer(name);
   }

   public static void addTransformerExclusion(String name) {
      TransformerRegistry.addExclusion(name);
   }

   public static List getTransformers() {
      return TransformerRegistry.getTransformers();
   }

   public static boolean isHolderField(Field field) {
      return field.isAnnotationPresent(FieldAnnotation.class);
   }

   public static boolean isJavaVersionAtLeast(JavaVersion version) {
      // Any major version above 8 returns true whatever version is asked for; commons-lang3
      // decides only on 8 and below.
      return getJavaMajorVersion() > 8 ? true : SystemUtils.isJavaVersionAtLeast(version);
   }

   public static byte[] readClassBytes(ClassLoader loader, String className) {
      try {
         URL resource;
         // Dots become slashes, e.g. "a.b.C" is looked up as "a/b/C.class"; a missing resource
         // returns null instead of throwing.
         if ((resource = Launcher.getLoader().getResource(className.replace('.', '/').concat(".class"))) == null) {
            return null;
         }

         InputStream stream = resource.openStream();
         // primary holds the read failure, so a later close failure is attached as suppressed
         // instead of replacing it, as try-with-resources would do.
         Throwable primary = null;
         byte[] bytes;

         try {
            bytes = Internals.readFully(stream);
         } catch (Throwable e) {
            primary = e;
            throw e;
         } finally {
            if (stream != null) {
               if (primary != null) {
                  try {
                     stream.close();
                  } catch (Throwable suppressed) {
                     primary.addSuppressed(suppressed);
                  }
               } else {
                  stream.close();
               }
            }
         }

         return bytes;
      } catch (Throwable e) {
         // Checked exceptions such as IOException escape without being declared, because
         // sneakyThrow itself throws and never returns.
         throw sneakyThrow(e);
      }
   }

   public static ClassLoader getLaunchClassLoader() {
      return Launcher.getLoader();
   }

   public static Field makeAccessible(Field field) {
      // The same Field is returned after being made accessible, so calls can be chained.
      field.setAccessible(true);
      return field;
   }

   public static void addClassLoaderUrl(URL url) {
      Launcher.getLoader().addURL(url);
   }

   public static void setFieldValue(Field field, Object target, Object value) throws IllegalAccessException {
      field.set(target, value);
   }

   public static void initBootstrap() {
      LoggerInit.init();
   }

   // Runtime.version() only exists on Java 9+; older runtimes report "1.x" as the specification version.
   public static int getJavaMajorVersion() {
      try {
         Method method = Runtime.class.getMethod("version");
         Object version = method.invoke(Runtime.getRuntime());
         method = version.getClass().getMethod("major");
         Object major = method.invoke(version);
         return (Integer)major;
      } catch (ReflectiveOperationException e) {
         // Example: "1.8" has firstDot 1 and no second dot, so substring(2, 3) gives 8; "11" has
         // no dot, so the whole string gives 11.
         String spec = System.getProperty("java.specification.version");
         int firstDot = spec.indexOf('.');
         int secondDot = spec.indexOf('.', firstDot + 1);
         if (secondDot == -1) {
            secondDot = spec.length();
         }

         String major;
         if (firstDot == 1 && spec.charAt(0) == '1') {
            major = spec.substring(firstDot + 1, secondDot);
         } else {
            major = spec.substring(0, secondDot);
         }

         return Integer.parseInt(major);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so any Throwable is rethrown unchanged; the declared
      // return type lets callers write throw sneakyThrow(e).
      throw (T) thrown;
   }
}
