/*
 * Records one class as its visit events arrive. Each callback stores its arguments in public
 * fields, or appends a new node to a list and returns it, so later events for that member or
 * annotation are collected into the stored node. The interfaces, innerClasses, fields and methods
 * lists exist from construction. The attribute list and the four annotation lists are created on
 * first use and stay null if no such event arrives, so readers must check for null. Instances come
 * only from the public byte constructor, which rejects subclasses.
 */
package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects one class's visit events into public fields.
 */
public class ClassNodeBuilder extends DelegatingVisitor3 {
   public int access;
   public String name;
   public String signature;
   public String enclosingClass;
   public String enclosingMethod;
   /**
    * Filled by visitMethodInfo; repeated calls append again without removing duplicates.
    */
   public List interfaces;
   /**
    * Null until the first visitAttribute call.
    */
   public List attributes;
   public List invisibleAnnotations;
   public List innerClasses;
   public List methods;
   public String sourceFile;
   public String sourceDebug;
   public List visibleAnnotations;
   public List fields;
   public List visibleTypeAnnotations;
   public List invisibleTypeAnnotations;
   public String superName;
   public int version;
   /**
    * Set by visitModule; a second call replaces the earlier builder.
    */
   public ClassInfoBuilder moduleInfo;
   public String sourceFileName;

   /**
    * Creates only the four lists that are always written to.
    */
   private ClassNodeBuilder() {
      this.interfaces = new ArrayList();
      this.innerClasses = new ArrayList();
      this.fields = new ArrayList();
      this.methods = new ArrayList();
   }

   /**
    * Nothing to finish: every field is complete as soon as the last visit call returns.
    */
   @Override
   public final void visitEnd() {
   }

   @Override
   public final DelegatingVisitor visitModule(String owner, int flags, String superName) {
      // The new builder is returned so the caller routes module events into the same object that
      // is stored here.
      return this.moduleInfo = new ClassInfoBuilder(owner, flags, superName);
   }

   @Override
   public final void visitAttribute(DataNode attribute) {
      // Lazily created with capacity 1, since most classes carry few or no attributes.
      if (this.attributes == null) {
         this.attributes = new ArrayList(1);
      }

      this.attributes.add(attribute);
   }

   @Override
   public final DelegatingVisitor4 visitAnnotation(String descriptor, boolean visible) {
      // Stored before it holds any values; it fills in as the caller visits the returned
      // collector.
      AnnotationValueCollector avc = new AnnotationValueCollector(descriptor);
      if (visible) {
         if (this.visibleAnnotations == null) {
            this.visibleAnnotations = new ArrayList(1);
         }

         this.visibleAnnotations.add(avc);
      } else {
         if (this.invisibleAnnotations == null) {
            this.invisibleAnnotations = new ArrayList(1);
         }

         this.invisibleAnnotations.add(avc);
      }

      return avc;
   }

   @Override
   public final DelegatingVisitor4 visitTypeAnnotation(int typeRef, VerifierFrame typePath, String desc, boolean visible) {
      // As with plain annotations, the node is listed first and filled through the returned
      // reference.
      ApiDelegate tn = new ApiDelegate(typeRef, typePath, desc);
      if (visible) {
         if (this.visibleTypeAnnotations == null) {
            this.visibleTypeAnnotations = new ArrayList(1);
         }

         this.visibleTypeAnnotations.add(tn);
      } else {
         if (this.invisibleTypeAnnotations == null) {
            this.invisibleTypeAnnotations = new ArrayList(1);
         }

         this.invisibleTypeAnnotations.add(tn);
      }

      return tn;
   }

   /**
    * Stores the class header values: version, access, name, signature, superclass and interfaces.
    */
   @Override
   public final void visitMethodInfo(int version, int access, String name, String signature, String superName, String[] interfaces) {
      this.version = version;
      this.access = access;
      this.name = name;
      this.signature = signature;
      this.superName = superName;
      // A null array leaves the list as it was; a non-null one is appended in order.
      if (interfaces != null) {
         this.interfaces.addAll(Arrays.asList(interfaces));
      }

   }

   /**
    * The two strings go to enclosingClass and enclosingMethod.
    */
   @Override
   public final void visitSource(String owner, String name) {
      this.enclosingClass = owner;
      this.enclosingMethod = name;
   }

   @Override
   public final DelegatingCodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
      // The same MethodBuilder is stored and returned, so code visited through it ends up in the
      // listed method.
      MethodBuilder methodNode = new MethodBuilder(access, name, desc, signature, exceptions);
      // Methods are kept in visit order.
      this.methods.add(methodNode);
      return methodNode;
   }

   @Override
   public final DelegatingVisitor2 visitFieldValue(int access, String name, String desc, String signature, Object value) {
      // Like methods, the field node is listed and returned so its annotations and attributes are
      // collected in place.
      FieldWriter field = new FieldWriter(access, name, desc, signature, value);
      this.fields.add(field);
      return field;
   }

   /**
    * The first argument goes to sourceFileName, the second to sourceDebug, the third to
    * sourceFile.
    */
   @Override
   public final void visitOuterClass(String source, String debug, String filename) {
      this.sourceFileName = source;
      this.sourceDebug = debug;
      this.sourceFile = filename;
   }

   @Override
   public final void visitInnerClass(String name, String outerName, String innerName, int access) {
      // Appended in call order with no duplicate check.
      InnerClassEntry icn = new InnerClassEntry(name, outerName, innerName, access);
      this.innerClasses.add(icn);
   }

   public ClassNodeBuilder(byte marker) {
      this();
      // The lists are built first, then construction of any subclass fails with
      // IllegalStateException.
      if (this.getClass() != ClassNodeBuilder.class) {
         throw new IllegalStateException();
      }
   }
}
