/*
 * Static accessors that let other code read and set package-level state. They cover the IntList2
 * ring buffer's fields and ClassHolderInfo's flags, field and delegate. Annotation copying and
 * visiting are passed through to IntArrayUtil. A field node is replayed into a class visitor, and
 * an input stream is read to its end.
 */
package miteren;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Internals {

   // ---- collections: IntList2 ring buffer fields ----

   public static int head(IntList2 l) {
      return l.head;
   }

   public static int tail(IntList2 l) {
      return l.tail;
   }

   public static int[] elements(IntList2 l) {
      return l.elements;
   }

   public static void setHead(IntList2 l, int head) {
      l.head = head;
   }

   public static void setTail(IntList2 l, int tail) {
      l.tail = tail;
   }

   public static void decrementTail(IntList2 l) {
      // The element count is a power of two, so the mask wraps backwards. For example, with length
      // 8 a tail of 0 becomes -1 & 7 = 7, the last slot.
      l.tail = l.tail - 1 & l.elements.length - 1;
   }

   // ---- tree: instruction annotations, field node (ASM AbstractInsnNode, FieldNode) ----

   public static void acceptAnnotations(FlowBlock insn, DelegatingCodeVisitor visitor) {
      IntArrayUtil.acceptAnnotations(insn, visitor);
   }

   public static FlowBlock copyAnnotations(FlowBlock copy, FlowBlock insn) {
      return IntArrayUtil.cloneAnnotations(copy, insn);
   }

   /** Visits the field into cv: its declaration, annotations, attributes, then visitEnd. */
   public static void acceptField(FieldWriter fn, DelegatingVisitor3 cv) {
      DelegatingVisitor2 fv = cv.visitFieldValue(fn.access, fn.name, fn.descriptor, fn.signature, fn.value);
      // A null field visitor means the receiver declined the field, so no annotations, attributes
      // or visitEnd follow.
      if (fv == null) {
         return;
      }
      // Visible annotations come before invisible ones, and plain annotations before type
      // annotations.
      acceptAll(fn.visibleAnnotations, fv, true);
      acceptAll(fn.invisibleAnnotations, fv, false);
      acceptAll(fn.visibleTypeAnnotations, fv, true);
      acceptAll(fn.invisibleTypeAnnotations, fv, false);
      if (fn.attributes != null) {
         for (Object attr : fn.attributes) {
            fv.visitAttribute((DataNode) attr);
         }
      }
      fv.visitEnd();
   }

   private static void acceptAll(List annotations, DelegatingVisitor2 fv, boolean visible) {
      if (annotations != null) {
         for (Object o : annotations) {
            AnnotationValueCollector an = (AnnotationValueCollector) o;
            // An ApiDelegate carries a type reference and path and goes through
            // visitTypeAnnotation. Any other entry goes through visitAnnotation.
            // IntArrayUtil.acceptAnnotation then replays the entry's values into whichever visitor
            // was returned.
            IntArrayUtil.acceptAnnotation(an, an instanceof ApiDelegate
                  ? fv.visitTypeAnnotation(((ApiDelegate) an).typeRef, ((ApiDelegate) an).typePath, an.descriptor, visible)
                  : fv.visitAnnotation(an.descriptor, visible));
         }
      }
   }

   // ---- holder patch (ObjectHolderVisitor over ClassHolderInfo)

   public static boolean isHolderClass(ClassHolderInfo holder) {
      return holder.holderClass;
   }

   public static FieldWriter currentField(ClassHolderInfo holder) {
      return holder.currentField;
   }

   public static void markModified(ClassHolderInfo holder) {
      holder.dirty = true;
   }

   /** Where the holder's fields are written on to. */
   public static DelegatingVisitor3 classVisitor(ClassHolderInfo holder) {
      return holder.delegate;
   }

   /** The marker the holder patch gives fields, which ReflectionUtil.isHolderField looks for. */
   public static String objectHolderDesc() {
      return "Lmiteren/FieldAnnotation;";
   }

   // ---- launch (ReflectionUtil)

   public static byte[] readFully(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // The loop copies up to 4096 bytes at a time and stops at the first non-positive count,
      // which is -1 at end of stream. The stream is not closed here.
      for (int n; (n = in.read(buffer)) > 0; ) {
         out.write(buffer, 0, n);
      }
      return out.toByteArray();
   }
}
