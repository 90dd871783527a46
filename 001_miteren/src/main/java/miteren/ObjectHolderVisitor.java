/*
 * Sits in the field-visitor chain and records whether a visible GameRegistry$ObjectHolder
 * annotation passes through for the current field. At visitEnd it compares that with whether the
 * holder is a holder class. A public field in a holder class without the annotation, or an
 * annotated field outside one, loses ACC_FINAL; in a holder class it also gains an annotation
 * built from objectHolderDesc. The field is then emitted to the class visitor, and the shared
 * current-field record is cleared for the next field.
 */
package miteren;

import java.util.ArrayList;

import org.objectweb.asm.Opcodes;

final class ObjectHolderVisitor extends DelegatingVisitor2 {
   private ClassHolderInfo holder;
   /**
    * This is reset after each field, so one visitor instance serves successive fields.
    */
   private boolean sawObjectHolder = false;

   public ObjectHolderVisitor(ClassHolderInfo holder, DelegatingVisitor2 next) {
      super(Opcodes.ASM6, next);
      this.holder = holder;
   }

   @Override
   public final DelegatingVisitor4 visitAnnotation(String desc, boolean visible) {
      // Only runtime-visible annotations count; an invisible ObjectHolder annotation leaves the
      // flag false.
      if (visible && desc.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;")) {
         this.sawObjectHolder = true;
      }

      return super.visitAnnotation(desc, visible);
   }

   @Override
   public final void visitEnd() {
      // The delegate finishes its own end step before the field record is rewritten, emitted and
      // cleared.
      super.visitEnd();
      // Fields whose @ObjectHolder state changes lose their final modifier so they can be injected.
      boolean changeAccess = Internals.isHolderClass(this.holder)
            && (Internals.currentField(this.holder).access & Opcodes.ACC_PUBLIC) != 0
            && !this.sawObjectHolder
         || !Internals.isHolderClass(this.holder) && this.sawObjectHolder;
      // Example: a public field without the annotation in a holder class gets the change, while a
      // non-public field there is left as is.
      if (changeAccess) {
         Internals.markModified(this.holder);
         Internals.currentField(this.holder).access &= ~Opcodes.ACC_FINAL;
         if (Internals.isHolderClass(this.holder)) {
            if (Internals.currentField(this.holder).visibleAnnotations == null) {
               Internals.currentField(this.holder).visibleAnnotations = new ArrayList(1);
            }

            Internals.currentField(this.holder).visibleAnnotations.add(new AnnotationValueCollector(Internals.objectHolderDesc()));
         }
      }

      // The record is emitted once, then every property is reset so nothing from this field
      // carries into the next field visited with the same record.
      Internals.acceptField(Internals.currentField(this.holder), Internals.classVisitor(this.holder));
      this.sawObjectHolder = false;
      Internals.currentField(this.holder).access = 0;
      Internals.currentField(this.holder).descriptor = Internals.currentField(this.holder).name = "";
      Internals.currentField(this.holder).signature = null;
      Internals.currentField(this.holder).value = null;
      Internals.currentField(this.holder).invisibleAnnotations = Internals.currentField(this.holder).visibleAnnotations = null;
      Internals.currentField(this.holder).invisibleTypeAnnotations = Internals.currentField(this.holder).visibleTypeAnnotations = null;
      Internals.currentField(this.holder).attributes = null;
   }
}
