package miteren;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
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
      return CommonUtil.findFieldOfType(owner, type);
   }

   public static Object getFieldValue(Field field, Object target) {
      return CommonUtil.readField(field, target);
   }

   public static int toInt(Number value) {
      return value.intValue();
   }

   /**
    * Chunk slots of a region diameter chunks wide.
    */
   public static int chunkSlots(int diameter) {
      return diameter * diameter;
   }

   public static int roundUp(int value, int multiple) {
      return IntArrayUtil.roundUp(value, multiple);
   }

   public static Object getFieldValueByType(Class owner, Class type, Object instance) {
      return Common.readFieldOfType(owner, type, instance);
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

   // ---- bytecode core: reading, constant table, byte output, type paths (ASM ClassReader,
   // ClassWriter, ByteVector, TypePath, Frame) ----

   /** Parses the class in the buffer's remaining bytes; the buffer's position is left alone. */
   public static ClassConstantPool newReader(ByteBuffer buffer) {
      ByteBuffer b = buffer.duplicate();
      byte[] bytes = new byte[b.remaining()];
      b.get(bytes);
      return new ClassConstantPool(bytes);
   }

   /**
    * Parses the class of that name (internal or dotted) found on the system class path, or returns
    * null when there is none.
    */
   public static ClassConstantPool lookupPool(String name) {
      InputStream in = ClassLoader.getSystemResourceAsStream(name.replace('.', '/') + ".class");
      if (in == null) {
         return null;
      }
      try {
         try {
            return new ClassConstantPool(Internals.readFully(in));
         } finally {
            in.close();
         }
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   public static void accept(ClassConstantPool reader, DelegatingVisitor3 visitor, int flags) {
      reader.accept(visitor, flags);
   }

   public static void forEach(ClassConstantPool reader, DelegatingVisitor3 visitor, int flags) {
      accept(reader, visitor, flags);
   }

   /** The class file the builder assembled. */
   public static ByteBuffer toBuffer(ClassBuilder builder, ByteBuffer original) {
      return ByteBuffer.wrap(builder.toByteArray());
   }

   public static int addUtf8(ClassBuilder cw, String value) {
      return cw.newUTF8(value);
   }

   public static int newUtf8(ClassBuilder cw, String value) {
      return addUtf8(cw, value);
   }

   public static int addClass(ClassBuilder cw, String internalName) {
      return cw.newClass(internalName);
   }

   /** A class (7), string (8), method type (16), module (19) or package (20) entry. */
   public static ChainNode addConstant(ClassBuilder cw, int type, String value) {
      return cw.newStringishItem(type, value);
   }

   public static int addNameAndType(ClassBuilder cw, String name, String desc) {
      return cw.newNameType(name, desc);
   }

   /** A module entry. */
   public static int addModule(ClassBuilder cw, String moduleName) {
      return cw.newModule(moduleName);
   }

   public static ChainNode newConstantItem(ClassBuilder cw, Object cst) {
      return cw.newConstItem(cst);
   }

   public static ByteArray putShort(ByteArray out, int s) {
      return out.putShort(s);
   }

   public static ByteArray writeUtf8(ByteArray out, String s, int i, int maxByteLength) {
      return out.encodeUTF8(s, i, maxByteLength);
   }

   public static void writeTypeRef(int typeRef, VerifierFrame typePath, ByteArray out) {
      Block2.putTarget(typeRef, typePath, out);
   }

   public static void putTarget(int typeRef, VerifierFrame typePath, ByteArray out) {
      writeTypeRef(typeRef, typePath, out);
   }

   /** Number of steps in a type path. */
   public static int length(VerifierFrame path) {
      return path.bytes[path.offset];
   }

   /** Kind of step i: 0 array element, 1 nested type, 2 wildcard bound, 3 type argument. */
   public static int kindAt(VerifierFrame path, int i) {
      return path.bytes[path.offset + 2 * i + 1];
   }

   /** The type argument index of step i. */
   public static int valueAt(VerifierFrame path, int i) {
      return path.bytes[path.offset + 2 * i + 2];
   }

   /** Merges frame into successor; true when successor changed. */
   public static boolean mergeInto(Frame frame, ClassBuilder cw, Frame successor, int edge) {
      return frame.merge(cw, successor, edge);
   }

   /** Makes frame's input state the output state of other. */
   public static void setFrame(Frame frame, Frame other) {
      frame.set(other);
   }

   public static JvmType[] argumentTypes(String methodDescriptor) {
      return JvmType.getArgumentTypes(methodDescriptor);
   }

   // ---- tree: method node, labels and instruction list (ASM MethodNode, InsnList) ----

   /** The label node kept in a code label's key, made on first use. */
   public static ReferenceNode toRef(LinkedNode label) {
      if (!(label.key instanceof ReferenceNode)) {
         label.key = new ReferenceNode();
      }
      return (ReferenceNode) label.key;
   }

   public static ReferenceNode[] toRefArray(LinkedNode[] labels) {
      ReferenceNode[] nodes = new ReferenceNode[labels.length];
      for (int i = 0; i < labels.length; ++i) {
         nodes[i] = toRef(labels[i]);
      }
      return nodes;
   }

   /** Frame values with each code label (an uninitialized value) turned into its label node. */
   public static Object[] toFrameValues(Object[] values) {
      Object[] out = new Object[values.length];
      for (int i = 0; i < values.length; ++i) {
         Object v = values[i];
         out[i] = v instanceof LinkedNode ? toRef((LinkedNode) v) : v;
      }
      return out;
   }

   public static void appendInsn(OperandPair list, FlowBlock insn) {
      IntArrayUtil.appendNode(list, insn);
   }

   /** Inserts insn just after location. */
   public static void insertAt(OperandPair list, FlowBlock location, FlowBlock insn) {
      IntArrayUtil.insertAfter(list, location, insn);
   }

   /** The last instruction. */
   public static FlowBlock lastInsn(OperandPair list) {
      return IntArrayUtil.lastNode(list);
   }

   public static int opcodeOf(FlowBlock insn) {
      return IntArrayUtil.getOpcode(insn);
   }

   /** The instruction before insn. */
   public static FlowBlock previousInsn(FlowBlock insn) {
      return insn.previous;
   }

   public static void afterEmit(FlowBlock insn, DelegatingCodeVisitor visitor) {
      IntArrayUtil.acceptAnnotations(insn, visitor);
   }

   public static void attach(FlowBlock insn, DelegatingCodeVisitor visitor) {
      IntArrayUtil.acceptAnnotations(insn, visitor);
   }

   public static FlowBlock attach(FlowBlock copy, FlowBlock insn) {
      return IntArrayUtil.cloneAnnotations(copy, insn);
   }

   /** An INVOKESTATIC of target, written owner/name. */
   public static FlowBlock methodCall(String target, String descriptor) {
      return IntArrayUtil.staticCall(target, descriptor);
   }

   private static void acceptAll(List annotations, DelegatingCodeVisitor mv, boolean visible, boolean typed) {
      if (annotations != null) {
         for (Object o : annotations) {
            AnnotationValueCollector an = (AnnotationValueCollector) o;
            IntArrayUtil.acceptAnnotation(an, typed
                  ? mv.visitTypeAnnotation(((ApiDelegate) an).typeRef, ((ApiDelegate) an).typePath, an.descriptor, visible)
                  : mv.visitAnnotation(an.descriptor, visible));
         }
      }
   }

   private static void acceptParameters(List[] annotations, DelegatingCodeVisitor mv, boolean visible) {
      for (int i = 0; annotations != null && i < annotations.length; ++i) {
         if (annotations[i] != null) {
            for (Object o : annotations[i]) {
               AnnotationValueCollector an = (AnnotationValueCollector) o;
               IntArrayUtil.acceptAnnotation(an, mv.visitParameterAnnotation(i, an.descriptor, visible));
            }
         }
      }
   }

   private static void acceptTryCatch(List annotations, DelegatingCodeVisitor mv, int typeRef, boolean visible) {
      if (annotations != null) {
         for (Object o : annotations) {
            ApiDelegate an = (ApiDelegate) o;
            an.typeRef = typeRef;
            IntArrayUtil.acceptAnnotation(an, mv.visitTryCatchAnnotation(typeRef, an.typePath, an.descriptor, visible));
         }
      }
   }

   private static void acceptLocals(List annotations, DelegatingCodeVisitor mv, boolean visible) {
      if (annotations != null) {
         for (Object o : annotations) {
            LocalVariableAnnotation an = (LocalVariableAnnotation) o;
            LinkedNode[] start = new LinkedNode[an.start.size()];
            LinkedNode[] end = new LinkedNode[an.end.size()];
            int[] index = new int[an.index.size()];
            for (int i = 0; i < start.length; ++i) {
               start[i] = IntArrayUtil.getLabel((ReferenceNode) an.start.get(i));
               end[i] = IntArrayUtil.getLabel((ReferenceNode) an.end.get(i));
               index[i] = ((Integer) an.index.get(i)).intValue();
            }
            IntArrayUtil.acceptAnnotation(an, mv.visitLocalTypeAnnotation(an.typeRef, an.typePath, start, end, index, an.descriptor, visible));
         }
      }
   }

   /**
    * Visits the method: parameters, default value, annotations and attributes, then (when there is
    * code) the try/catch blocks, instructions, local variables and maxima, then visitEnd.
    */
   public static void accept(MethodBuilder mn, DelegatingCodeVisitor mv) {
      if (mn.parameters != null) {
         for (Object o : mn.parameters) {
            NameCountPair p = (NameCountPair) o;
            mv.visitParameter(p.name, p.count);
         }
      }
      if (mn.defaultValue != null) {
         DelegatingVisitor4 av = mv.visitAnnotationDefault();
         IntArrayUtil.acceptValue(av, null, mn.defaultValue);
         if (av != null) {
            av.visitEnd();
         }
      }
      acceptAll(mn.visibleAnnotations, mv, true, false);
      acceptAll(mn.invisibleAnnotations, mv, false, false);
      acceptAll(mn.visibleTypeAnnotations, mv, true, true);
      acceptAll(mn.invisibleTypeAnnotations, mv, false, true);
      acceptParameters(mn.parameterAnnotations, mv, true);
      acceptParameters(mn.invisibleParameterAnnotations, mv, false);
      if (mn.attributes != null) {
         for (Object attr : mn.attributes) {
            mv.visitAttribute((DataNode) attr);
         }
      }
      if (IntArrayUtil.sizeOf(mn.code) > 0) {
         mv.visitCode();
         for (int i = 0; i < mn.tryCatchBlocks.size(); ++i) {
            TryCatchEntry tcb = (TryCatchEntry) mn.tryCatchBlocks.get(i);
            mv.visitTryCatchBlock(IntArrayUtil.getLabel(tcb.start), IntArrayUtil.getLabel(tcb.end),
                  tcb.handler == null ? null : IntArrayUtil.getLabel(tcb.handler), tcb.type);
            // The annotations' type reference carries the block's current position.
            acceptTryCatch(tcb.visibleTypes, mv, 0x42000000 | i << 8, true);
            acceptTryCatch(tcb.types, mv, 0x42000000 | i << 8, false);
         }
         for (FlowBlock insn = mn.code.first; insn != null; insn = insn.next) {
            insn.emit(mv);
         }
         if (mn.localVariableList != null) {
            for (Object o : mn.localVariableList) {
               LocalVariableNode lv = (LocalVariableNode) o;
               mv.visitLocalVariable(lv.name, lv.desc, lv.signature, IntArrayUtil.getLabel(lv.start), IntArrayUtil.getLabel(lv.end), lv.index);
            }
         }
         acceptLocals(mn.visibleLocalVariableAnnotations, mv, true);
         acceptLocals(mn.invisibleLocalVariableAnnotations, mv, false);
         mv.visitMaxStack(mn.maxStack, mn.maxLocals);
      }
      mv.visitEnd();
   }

   // ---- tree analysis (ASM Analyzer, CheckClassAdapter.printAnalyzerResult) ----

   public static ResultBuffer[] analyze(ChunkStorage analyzer, String owner, MethodBuilder mn) throws TagException {
      return analyzer.analyze(owner, mn);
   }

   /** Prints each instruction's position, entry frame ('?' when unreachable) and opcode. */
   public static void printAnalysis(MethodBuilder mn, ChunkStorage analyzer, PrintWriter pw) {
      ResultBuffer[] frames = analyzer.getFrames();
      pw.println(mn.name + mn.signature);
      int j = 0;
      for (FlowBlock insn = mn.code.first; insn != null; insn = insn.next, ++j) {
         StringBuilder sb = new StringBuilder(frames == null || j >= frames.length || frames[j] == null ? "?" : frames[j].toString());
         while (sb.length() < mn.maxStack + mn.maxLocals + 1) {
            sb.append(' ');
         }
         pw.println(Integer.toString(j + 100000).substring(1) + " " + sb + " : " + (insn.opcode >= 0 ? String.valueOf(insn.opcode) : insn.getClass().getSimpleName()));
      }
      pw.println();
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
               mv.visitCode();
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
         mv.visitCode();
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

   // These classes are passed on as given.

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

   // ---- the per-class holder table: what the code registers in TransformerLoader's tables is applied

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
         for (Object method : node.methods) {
            ((RenderFilter) filter).accepts(node, (MethodBuilder) method);
         }
      }
   }

   /** Whether value holds every bit of flag (no bits: always). */
   public static boolean hasFlag(int value, int flag) {
      return (value & flag) == flag;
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

   public static void register(Thread.UncaughtExceptionHandler handler) {
      Thread.setDefaultUncaughtExceptionHandler(handler);
   }
}
