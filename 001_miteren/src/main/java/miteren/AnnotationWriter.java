/*
 * Collects a module description as it is visited. Each visit call adds constant-pool entries
 * through cw, appends the entry's bytes to one of five lists made on demand, and grows size by
 * exactly the bytes it appended, so put can write the length before the body. The main-class and
 * package visits instead grow attributeCount and attributesSize for the two companion attributes,
 * which putAttributes writes. Both writers read these totals, so they belong after every visit
 * call.
 */
package miteren;

/**
 * Writes a class's Module attribute, and the ModuleMainClass and ModulePackages attributes that go
 * with it. size is the Module attribute's length; attributeCount and attributesSize count the two
 * others.
 */
final class AnnotationWriter extends DelegatingVisitor {
   private final ClassBuilder cw;
   public int size;
   public int attributeCount;
   public int attributesSize;
   private final int name;
   private final int access;
   private final int version;
   private int mainClass;
   private int packageCount;
   private ByteArray packages;
   // requires, exports, opens, uses and provides, in that order
   private final int[] counts = new int[5];
   private final ByteArray[] lists = new ByteArray[5];

   public AnnotationWriter(ClassBuilder cw, int name, int access, int version) {
      this.cw = cw;
      // name, access, version and the five counts
      this.size = 16;
      this.name = name;
      this.access = access;
      this.version = version;
   }

   /**
    * Makes list i on first use and counts one more entry in it on every call, so each caller must
    * append exactly one entry to the list it gets back.
    */
   private ByteArray list(int i) {
      if (this.lists[i] == null) {
         this.lists[i] = new ByteArray();
      }
      ++this.counts[i];
      return this.lists[i];
   }

   @Override
   public final void visitMainClass(String mainClass) {
      // Only the first call counts the attribute: 8 bytes for its name index, 4-byte length and
      // class index; a later call just replaces the class.
      if (this.mainClass == 0) {
         this.cw.newUTF8("ModuleMainClass");
         ++this.attributeCount;
         this.attributesSize += 8;
      }
      this.mainClass = this.cw.newClass(mainClass);
   }

   @Override
   public final void visitPackage(String packaze) {
      // The first package adds 8 bytes for name index, length and package count; each package then
      // adds its own 2-byte index.
      if (this.packages == null) {
         this.cw.newUTF8("ModulePackages");
         this.packages = new ByteArray();
         ++this.attributeCount;
         this.attributesSize += 8;
      }
      this.packages.putShort(this.cw.newPackage(packaze));
      ++this.packageCount;
      this.attributesSize += 2;
   }

   @Override
   public final void visitRequire(String module, int access, String version) {
      // Three shorts, 6 bytes; a null version is written as index 0.
      this.list(0).putShort(this.cw.newModule(module)).putShort(access).putShort(version == null ? 0 : this.cw.newUTF8(version));
      this.size += 6;
   }

   @Override
   public final void visitExport(String packaze, int access, String... modules) {
      this.putPackage(this.list(1), packaze, access, modules);
   }

   @Override
   public final void visitOpen(String packaze, int access, String... modules) {
      this.putPackage(this.list(2), packaze, access, modules);
   }

   private void putPackage(ByteArray bv, String packaze, int access, String[] modules) {
      bv.putShort(this.cw.newPackage(packaze)).putShort(access);
      // With no module list a zero count is written; otherwise each module adds 2 bytes, so two
      // modules give 6 + 4 = 10.
      if (modules == null) {
         bv.putShort(0);
         this.size += 6;
      } else {
         bv.putShort(modules.length);
         for (String module : modules) {
            bv.putShort(this.cw.newModule(module));
         }
         this.size += 6 + 2 * modules.length;
      }
   }

   @Override
   public final void visitUse(String service) {
      this.list(3).putShort(this.cw.newClass(service));
      this.size += 2;
   }

   @Override
   public final void visitProvide(String service, String... providers) {
      ByteArray bv = this.list(4);
      bv.putShort(this.cw.newClass(service)).putShort(providers.length);
      for (String provider : providers) {
         bv.putShort(this.cw.newClass(provider));
      }
      // Service, count, then one index per provider: three providers take 4 + 6 = 10 bytes.
      this.size += 4 + 2 * providers.length;
   }

   @Override
   public final void visitEnd() {
   }

   /**
    * The name strings were entered into the pool by the visit methods and are looked up again here
    * for their indices. ModulePackages' length covers the count plus the indices, so 3 packages
    * give 2 + 6 = 8.
    */
   final void putAttributes(ByteArray out) {
      if (this.mainClass != 0) {
         out.putShort(this.cw.newUTF8("ModuleMainClass")).putInt(2).putShort(this.mainClass);
      }
      if (this.packages != null) {
         out.putShort(this.cw.newUTF8("ModulePackages")).putInt(2 + 2 * this.packageCount).putShort(this.packageCount);
         out.putByteArray(this.packages.data, 0, this.packages.count);
      }
   }

   /** The Module attribute body, from its length on. */
   final void put(ByteArray out) {
      out.putInt(this.size);
      out.putShort(this.name).putShort(this.access).putShort(this.version);
      // Each count is written even when its list was never made, as 0 in that case.
      for (int i = 0; i < 5; ++i) {
         out.putShort(this.counts[i]);
         if (this.lists[i] != null) {
            out.putByteArray(this.lists[i].data, 0, this.lists[i].count);
         }
      }
   }
}
