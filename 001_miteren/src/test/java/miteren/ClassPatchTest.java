/*
 * Checks that a RenderFilter registered for one class is run against that class's bytecode tree,
 * and that the rewritten class then behaves as expected. patch reads the class into a node and
 * lowers its version. It then puts the filter into a holder under a short key, registers that
 * holder in the static TransformerLoader.transformers map under the class's resource name, and
 * asks the loader to process the node. Last, it turns the node into a fresh Class. One test
 * redirects a constructor call to a factory and expects a loud failure when there is nothing to
 * rewrite. The other checks that the handler of a caught exception passes it to the log sink.
 */
package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** Class-transform patches registered for a class and applied by TransformerLoader on the tree path. */
public class ClassPatchTest {
   /**
    * Value type whose constructions in Site are the target of the redirect. Its static factory is
    * what Site.create ends up calling.
    */
   public static class Box {
      public final String v;

      public Box(String v) {
         this.v = v;
      }

      public static Box of(String v) {
         return new Box(v);
      }
   }

   /**
    * Holds the code the filters rewrite: make contains a `new Box` site, create is the factory the
    * redirect points at, and caught has a catch handler.
    */
   public static class Site {
      public Box make(int n) {
         return new Box("a" + n);
      }

      public static Box create(String v, Site owner) {
         // The suffix records whether an owner was passed: a non-null owner gives "!" and null
         // gives "?". So "a4!" proves the rewritten call passed `this`.
         return Box.of(v + (owner != null ? "!" : "?"));
      }

      public String caught(String s) {
         try {
            return String.valueOf(Integer.parseInt(s));
         } catch (NumberFormatException e) {
            return "bad";
         }
      }
   }

   /**
    * The registration is removed in finally, so a failed assertion cannot leave this filter in the
    * static map to act on later tests. The caller must invoke the returned Class reflectively, not
    * through Site.
    */
   static Class<?> patch(Class<?> c, String key, RenderFilter filter) throws Exception {
      ClassNodeBuilder node = TreePathTest.read(c);
      // class-file version 50, as the game's classes are: their verifier does not need the stack map frames
      node.version = 50;
      // The key shows up in the loader's error text, as the repeated "if" in the failure message
      // checked below.
      MapHolder holder = new MapHolder();
      holder.fields.put(key, filter);
      String path = Bytecode.toResourceName(node.name);
      TransformerLoader.transformers.put(path, holder);
      try {
         assertTrue(new TransformerLoader().shouldExclude(c.getName(), node));
      } finally {
         TransformerLoader.transformers.remove(path);
      }
      return TreePathTest.write(node);
   }

   /** new Box(..) in Site becomes Site.create(.., this); a class with no such site fails loudly. */
   @Test
   public void constructorRedirectedToFactory() throws Exception {
      // Arguments: the internal name of the class whose constructions are replaced, then
      // owner/method of the replacing factory.
      ConstructorRedirectTransformer redirect = new ConstructorRedirectTransformer("miteren/ClassPatchTest$Box", "miteren/ClassPatchTest$Site/create");
      Class<?> c = patch(Site.class, "if", redirect);
      // make(4) builds "a4". The redirected call passes it with the instance to create, and create
      // adds "!".
      Object box = c.getMethod("make", int.class).invoke(c.newInstance(), 4);
      assertEquals("a4!", ((Box) box).v);
      try {
         // Box contains no `new Site`, so no site can be rewritten and patch must throw.
         patch(Box.class, "if", new ConstructorRedirectTransformer("miteren/ClassPatchTest$Site", "miteren/ClassPatchTest$Site/create"));
         throw new AssertionError("no site rewritten, yet accepted");
      } catch (RuntimeException e) {
         // The whole message is passed as the assertion text, so a mismatch shows what the loader
         // reported.
         assertTrue(e.getMessage(), e.getMessage().startsWith("asm error miteren.ClassPatchTest$Box if if miteren.ClassPatchTest$Site null 0 1"));
      }
   }

   /** Every caught exception is handed to df.a, which logs it; the handler still runs. */
   @Test
   public void caughtExceptionLogged() throws Exception {
      final List logged = new CopyOnWriteArrayList();
      // Kept so the finally block can put the original sink back for later tests.
      LogSink previous = Log.sink;
      Bytecode.register(new LogSink() {
         public boolean isEnabled(LogMarker marker) {
            return true;
         }

         public void log(long time, LogMarker marker, Named logger, CharSequence message, CharSequence detail, Throwable t) {
            // Each record is written as "logger: message ExceptionSimpleName", the form compared
            // below.
            logged.add(logger.getName() + ": " + message + " " + t.getClass().getSimpleName());
         }
      });
      try {
         Class<?> c = patch(Site.class, "ff", new FrameFixer());
         Object site = c.newInstance();
         // "12" parses without throwing, so nothing is logged. "x" throws NumberFormatException,
         // the handler returns "bad", and exactly one record results.
         assertEquals("12", c.getMethod("caught", String.class).invoke(site, "12"));
         assertEquals("bad", c.getMethod("caught", String.class).invoke(site, "x"));
         assertEquals("[ExcLog: Detected an exception. NumberFormatException]", logged.toString());
      } finally {
         Bytecode.register(previous);
      }
   }
}
