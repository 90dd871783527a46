package miteren;

/**
 * The class pass of the holder patch: each field goes through an ObjectHolderVisitor, which
 * collects it in currentField and writes it on at its end, and each method through a
 * LaunchClassLoaderRemapper. holderClass says whether the class is an object holder as a whole
 * (Blocks, Items).
 */
final class ClassHolderInfo extends AbstractFlaggedNode {
   final boolean holderClass;
   final FieldWriter currentField = new FieldWriter(0, "", "", null, null);
   boolean dirty;

   ClassHolderInfo(boolean holderClass, DelegatingVisitor3 next) {
      this.delegate = next;
      this.holderClass = holderClass;
   }

   @Override
   public final boolean isBlended() {
      return dirty;
   }

   @Override
   public final DelegatingVisitor2 visitFieldValue(int access, String name, String desc, String signature, Object value) {
      currentField.access = access;
      currentField.name = name;
      currentField.descriptor = desc;
      currentField.signature = signature;
      currentField.value = value;
      return new ObjectHolderVisitor(this, currentField);
   }

   @Override
   public final DelegatingCodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
      LaunchClassLoaderRemapper remapper = new LaunchClassLoaderRemapper(this);
      remapper.delegate = super.visitMethod(access, name, desc, signature, exceptions);
      return remapper;
   }
}
