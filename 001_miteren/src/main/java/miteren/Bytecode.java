package miteren;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Set;
import miteren.launch.Launcher;
import org.apache.commons.lang3.JavaVersion;

public class Bytecode {

   // ---- collections: iterator steps and table access (IntArrayUtil holds the hashing) ----

   /** ArrayIterator's step: moves past the next entry; currentIndex then gives its slot. */
   public static void advance(ArrayIterator it) {
      IntArrayUtil.step(it);
   }

   public static int currentIndex(ArrayIterator it) {
      return it.lastIndex;
   }

   public static Object[] values(ObjectHashMap m) {
      return m.values;
   }

   public static void advance(FieldIterator2 it) {
      it.index = IntArrayUtil.nextSlot(it.array.keys, it.array.fillValue, it.lastIndex + 1);
   }

   static int step(FieldIterator2 it) {
      if (it.index == -1) {
         advance(it);
      }
      if (it.index >= it.array.keys.length) {
         throw new NoSuchElementException();
      }
      it.lastIndex = it.index;
      it.index = IntArrayUtil.nextSlot(it.array.keys, it.array.fillValue, it.index + 1);
      return it.lastIndex;
   }

   public static int[] keysOf(IdentityHashTable t) {
      return t.keys;
   }

   public static int fillValueOf(IdentityHashTable t) {
      return t.fillValue;
   }

   /** Removes the entry in slot i, if any, and returns its value. */
   public static Object removeAt(IdentityHashTable t, int i) {
      if (t.keys[i] == t.fillValue) {
         return null;
      }
      Object v = t.values[i];
      IntArrayUtil.shiftOut(t.keys, t.values, t.fillValue, i);
      --t.size;
      return v;
   }

   public static void advance(SetIterator it) {
      it.index = IntArrayUtil.nextSlot(it.source.table, it.removeIndex + 1);
   }

   static int step(SetIterator it) {
      if (it.index == -1) {
         advance(it);
      }
      if (it.index >= it.source.table.length) {
         throw new NoSuchElementException();
      }
      it.removeIndex = it.index;
      it.index = IntArrayUtil.nextSlot(it.source.table, it.index + 1);
      return it.removeIndex;
   }

   public static Object[] table(OpenHashSet s) {
      return s.table;
   }

   public static Object placeholder() {
      return OpenHashSet.placeholder;
   }

   public static boolean removeSlot(OpenHashSet s, int i) {
      return IntArrayUtil.removeAt(s, i);
   }

   public static void advance(TreeIterator it) {
      it.index = IntArrayUtil.nextSlot(it.set.table, it.removeIndex + 1);
   }

   static int step(TreeIterator it) {
      if (it.index == -1) {
         advance(it);
      }
      if (it.index >= it.set.table.length) {
         throw new NoSuchElementException();
      }
      it.removeIndex = it.index;
      it.index = IntArrayUtil.nextSlot(it.set.table, it.index + 1);
      return it.removeIndex;
   }

   public static Object nextValue(TreeValueIterator it) {
      return it.root.table[step(it)];
   }

   public static int size(IntList l) {
      return l.size;
   }

   public static int[] data(IntList l) {
      return l.data;
   }

   public static void removeAt(IntList l, int i) {
      if (i < 0 || i >= l.size) {
         throw new IndexOutOfBoundsException("index " + i + ", size " + l.size);
      }
      System.arraycopy(l.data, i + 1, l.data, i, l.size - i - 1);
      --l.size;
   }

   public static void log(Named logger, String format, Object... args) {
      Log.log(logger, LogMarker.INFO, String.format(format, args), null);
   }

   public static void logWarn(Named logger, String message) {
      Log.log(logger, LogMarker.WARN, message, null);
   }

   public static void logError(Named logger, String message, Throwable thrown) {
      Log.log(logger, LogMarker.ERROR, message, thrown);
   }

   public static void logThrowable(Named logger, String message, Throwable thrown) {
      Log.log(logger, LogMarker.WARN, message, thrown);
   }

   public static void register(LogSink sink) {
      Log.sink = sink;
   }

   public static void registerAdapter(Class annotation, AnnotationValidator validator) {
      TypeRegistry.identityAdapters.put(annotation, validator);
   }

   // ---- mod container: side, source, reflection on the host's bus ----

   /** The launcher's side: true when the game jar holds the client's main class. */
   public static boolean isClient() {
      return Launcher.isClient();
   }

   /** The jar or directory the mod's classes come from. */
   public static Path getSourcePath() {
      try {
         return Paths.get(Bytecode.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      } catch (URISyntaxException e) {
         throw new IllegalStateException(e);
      }
   }

   /** The field declared by owner or a superclass, made accessible; null when absent unless required. */
   public static Field findField(Class owner, String name, boolean required) {
      for (Class c = owner; c != null; c = c.getSuperclass()) {
         try {
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            return field;
         } catch (NoSuchFieldException e) {
         }
      }
      if (required) {
         throw new IllegalStateException("no field " + name + " in " + owner.getName());
      }
      return null;
   }

   public static void setFieldValue(Field field, Object target, Object value) {
      try {
         field.set(target, value);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   // ---- client PlayerSource (cq): the client chunk map field, by type ----

   /** The first field owner declares with exactly that type, made accessible. */
   public static Field findFieldByType(Class owner, Class type) {
      for (Field field : owner.getDeclaredFields()) {
         if (field.getType() == type) {
            field.setAccessible(true);
            return field;
         }
      }
      throw new IllegalStateException("no " + type.getName() + " field in " + owner.getName());
   }

   public static Object getFieldValue(Field field, Object target) {
      try {
         return field.get(target);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   public static int toInt(Number value) {
      return value.intValue();
   }

   // --- client (ChunkRegion, RenderCache, FeatureFlags2) ---

   /**
    * Chunk slots of a region diameter chunks wide.
    */
   public static int chunkSlots(int diameter) {
      return diameter * diameter;
   }

   public static int roundUp(int value, int multiple) {
      return (value + multiple - 1) / multiple * multiple;
   }

   public static Object getFieldValueByType(Class owner, Class type, Object instance) {
      return CommonUtil.readField(CommonUtil.findFieldOfType(owner, type), instance);
   }

   /**
    * Whether the mod's detection class is on the class path (looked up, not loaded).
    */
   public static boolean isModLoaded(CoreModPlugin plugin) {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      if (loader == null) {
         loader = Bytecode.class.getClassLoader();
      }
      return loader.getResource(plugin.className.replace('.', '/') + ".class") != null;
   }

   // ---- launch patches (ClassTransformer)

   private static final String REFLECTION = "miteren/ReflectionUtil";

   /**
    * The registry patches stand in for Forge's final-field and Java-version hacks, which fail on
    * runtimes newer than 8.
    */
   public static boolean isRegistryPatchingEnabled() {
      return ReflectionUtil.isJavaVersionAtLeast(JavaVersion.JAVA_9);
   }

   /** Runs the class through the pass; the bytes come back as given when it changed nothing. */
   private static ByteBuffer patch(ByteBuffer bytes, ClassBuilder writer, AbstractFlaggedNode pass) {
      accept(newReader(bytes), pass, 0);
      return pass.isBlended() ? toBuffer(writer, bytes) : bytes;
   }

   /**
    * launchwrapper's loader hands everything to the launch class loader: its classes, class bytes
    * and URLs, and its transformers and exclusions to the TransformerRegistry.
    */
   public static ByteBuffer patchLaunchClassLoader(ByteBuffer bytes) {
      ClassBuilder writer = new ClassBuilder();
      return patch(bytes, writer, new ClassPatcher(writer)
            .body("registerTransformer(Ljava/lang/String;)V", ClassPatcher.call(1, 1, REFLECTION, "registerTransformer", "(Ljava/lang/String;)V"))
            .body("addTransformerExclusion(Ljava/lang/String;)V", ClassPatcher.call(1, 1, REFLECTION, "addTransformerExclusion", "(Ljava/lang/String;)V"))
            .body("getTransformers()Ljava/util/List;", ClassPatcher.call(1, 0, REFLECTION, "getTransformers", "()Ljava/util/List;"))
            .body("getClassBytes(Ljava/lang/String;)[B", ClassPatcher.call(0, 1, REFLECTION, "readClassBytes", "(Ljava/lang/ClassLoader;Ljava/lang/String;)[B"))
            .body("addURL(Ljava/net/URL;)V", ClassPatcher.call(1, 1, REFLECTION, "addClassLoaderUrl", "(Ljava/net/URL;)V"))
            .body("findClass(Ljava/lang/String;)Ljava/lang/Class;", mv -> {
               mv.visitMaxStackCompat();
               mv.visitIntArgInsn(25, 1);
               mv.visitInsn(3);
               mv.visitMethodInsnChecked(184, REFLECTION, "getLaunchClassLoader", "()Ljava/lang/ClassLoader;", false);
               mv.visitMethodInsnChecked(184, "java/lang/Class", "forName", "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;", false);
               mv.visitInsn(176);
               mv.visitMaxStack(3, 2);
            }));
   }

   /** FML's Loader also creates the mod's container, as it does a coremod's. */
   public static ByteBuffer patchLoader(ByteBuffer bytes) {
      ClassBuilder writer = new ClassBuilder();
      return patch(bytes, writer, new ClassPatcher(writer).atReturn("<init>()V", mv -> {
         mv.visitIntArgInsn(25, 0);
         mv.visitFieldInsn(180, "net/minecraftforge/fml/common/Loader", "injectedContainers", "Ljava/util/List;");
         mv.visitConstant("miteren.ModContainer");
         mv.visitMethodInsnChecked(185, "java/util/List", "add", "(Ljava/lang/Object;)Z", true);
         mv.visitInsn(87);
      }));
   }

   /** Blocks and Items are object holders: their public fields lose final and are marked as holder fields. */
   public static ByteBuffer patchInitClass(ByteBuffer bytes) {
      ClassBuilder writer = new ClassBuilder();
      return patch(bytes, writer, new ClassHolderInfo(true, writer));
   }

   /** FML's final-field writes become plain reflective writes (the holder fields are no longer final). */
   public static ByteBuffer patchFinalFieldHelper(ByteBuffer bytes) {
      ClassBuilder writer = new ClassBuilder();
      return patch(bytes, writer, new ClassPatcher(writer)
            .body("makeWritable(Ljava/lang/reflect/Field;)Ljava/lang/reflect/Field;", ClassPatcher.call(0, 0, REFLECTION, "makeAccessible", "(Ljava/lang/reflect/Field;)Ljava/lang/reflect/Field;"))
            .body("setStaticFinalField(Ljava/lang/reflect/Field;Ljava/lang/Object;)V", fieldWrite(-1)));
   }

   public static ByteBuffer patchEnumHelper(ByteBuffer bytes) {
      ClassBuilder writer = new ClassBuilder();
      return patch(bytes, writer, new ClassPatcher(writer)
            .body("setFailsafeFieldValue(Ljava/lang/reflect/Field;Ljava/lang/Object;Ljava/lang/Object;)V", fieldWrite(1)));
   }

   /** ReflectionUtil.setFieldValue(makeAccessible(local 0), local target or null, the last local). */
   private static ClassPatcher.Body fieldWrite(int target) {
      return mv -> {
         mv.visitMaxStackCompat();
         mv.visitIntArgInsn(25, 0);
         mv.visitMethodInsnChecked(184, REFLECTION, "makeAccessible", "(Ljava/lang/reflect/Field;)Ljava/lang/reflect/Field;", false);
         if (target < 0) {
            mv.visitInsn(1);
         } else {
            mv.visitIntArgInsn(25, target);
         }
         mv.visitIntArgInsn(25, target < 0 ? 1 : 2);
         mv.visitMethodInsnChecked(184, REFLECTION, "setFieldValue", "(Ljava/lang/reflect/Field;Ljava/lang/Object;Ljava/lang/Object;)V", false);
         mv.visitInsn(177);
         mv.visitMaxStack(3, target < 0 ? 2 : 3);
      };
   }

   /** The class-version check asks ReflectionUtil whether the runtime reaches 7 or 8, which a newer one does. */
   public static ByteBuffer patchVersionVisitor(ByteBuffer bytes) {
      ClassBuilder writer = new ClassBuilder();
      return patch(bytes, writer, new ClassPatcher(writer)
            .read("org/apache/commons/lang3/SystemUtils.IS_JAVA_1_7", javaVersionAtLeast("JAVA_1_7"))
            .read("org/apache/commons/lang3/SystemUtils.IS_JAVA_1_8", javaVersionAtLeast("JAVA_1_8")));
   }

   private static ClassPatcher.Body javaVersionAtLeast(String version) {
      return mv -> {
         mv.visitFieldInsn(178, "org/apache/commons/lang3/JavaVersion", version, "Lorg/apache/commons/lang3/JavaVersion;");
         mv.visitMethodInsnChecked(184, REFLECTION, "isJavaVersionAtLeast", "(Lorg/apache/commons/lang3/JavaVersion;)Z", false);
      };
   }

   // What the original changes in these classes is not in the tree; they are passed on as given.

   public static ByteBuffer patchLaunch(ByteBuffer bytes) {
      return bytes;
   }

   public static ByteBuffer patchCoreModManager(ByteBuffer bytes) {
      return bytes;
   }

   public static ByteBuffer patchModAccessTransformer(ByteBuffer bytes) {
      return bytes;
   }

   public static ByteBuffer patchObjectHolderRegistry(ByteBuffer bytes) {
      return bytes;
   }

   public static ByteBuffer patchFmlTweaker(ByteBuffer bytes) {
      return bytes;
   }

   // ---- the per-class holder table (TransformerLoader); the table itself is not in the tree, so
   // ---- only what the code registers in TransformerLoader's tables is applied

   public static void initialize() {
   }

   public static void setupLoader() {
   }

   public static void refreshState() {
   }

   public static String toResourceName(String internalName) {
      return internalName.concat(".class");
   }

   public static MapHolder loadHolder(String path) {
      return (MapHolder) TransformerLoader.transformers.get(path);
   }

   public static Set entriesOf(MapHolder holder) {
      return holder.fields.entrySet();
   }

   /** Each filter of the holder is asked about each method of the class. */
   public static void applyHolder(ClassNodeBuilder node, MapHolder holder) {
      for (Object filter : holder.fields.values()) {
         for (Object method : node.innerClasses) {
            ((RenderFilter) filter).accepts(node, (MethodBuilder) method);
         }
      }
   }

   /** The key as given: keys are compared, never turned back into names. */
   public static String displayName(String key) {
      return key;
   }

   /** Writes the class as it stands to miteren-asm-dump/NAME.class in the working directory. */
   public static void dumpClass(String name, ClassNodeBuilder node) {
      try {
         ByteBuffer out = IntArrayUtil.writeClass(node, null);
         Path file = Paths.get("miteren-asm-dump", name + ".class");
         Files.createDirectories(file.getParent());
         Files.write(file, Arrays.copyOfRange(out.array(), out.arrayOffset() + out.position(), out.arrayOffset() + out.limit()));
      } catch (IOException e) {
         logThrowable(Log.main, "can't dump " + name, e);
      }
   }

   // ---- launch (LaunchBootstrap)

   public static void register(Thread.UncaughtExceptionHandler handler) {
      Thread.setDefaultUncaughtExceptionHandler(handler);
   }
}
