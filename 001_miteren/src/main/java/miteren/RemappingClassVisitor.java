package miteren;

final class RemappingClassVisitor extends DelegatingVisitor3 {

  public final LazyClassProvider remapper;
  public final ClassNodeBuilder classInfo;

  @Override
  public final void visitOuterClass(final String file, final String debug, final String descriptor) {
    super.visitOuterClass(IntArrayUtil.remapClassName(remapper, file, classInfo.name),
                      debug,
                      IntArrayUtil.remapDescriptor(remapper, descriptor, classInfo.name));
  }

  @Override
  public final DelegatingVisitor2 visitFieldValue(final int access, final String name, final String desc, final String signature, final Object value) {
    return new RemappingFieldVisitor(this,
                 super.visitFieldValue(
                         access,
                         name,
                         IntArrayUtil.remapDescriptor(remapper, desc, classInfo.name),
                         signature,
                         value)
    );
  }

  public RemappingClassVisitor(LazyClassProvider remapper, DelegatingVisitor3 classVisitor, ClassNodeBuilder classInfo) {
    super(org.objectweb.asm.Opcodes.ASM6, classVisitor);
    this.remapper = remapper;
    this.classInfo = classInfo;
  }

  @Override
  public final DelegatingCodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
    return new RemappingMethodVisitor(this,
                  super.visitMethod(access, name, IntArrayUtil.remapDescriptor(remapper, desc,
                                                                 classInfo.name), signature, exceptions));
  }

  @Override
  public final void visitMethodInfo(int version, int access, String name, String signature, String genericType, String[] interfaces) {
    super.visitMethodInfo(version, access, this.classInfo.name,
                          signature,
                          genericType,
                          interfaces);
  }

  @Override
  public final void visitInnerClass(String name, String outterName, String innerName, int access) {
    super.visitInnerClass(IntArrayUtil.remapClassName(this.remapper, name, this.classInfo.name),
                          outterName == null?
                          null
                          :
                          IntArrayUtil.remapClassName(this.remapper, outterName, this.classInfo.name),
                          innerName == null?
                          null
                          :
                          IntArrayUtil.remapClassName(this.remapper, innerName, this.classInfo.name),
                          access);
  }

  @Override
  public final DelegatingVisitor4 visitAnnotation(String desc, boolean visible) {
    return super.visitAnnotation(IntArrayUtil.remapDescriptor(remapper, desc, classInfo.name), visible);
  }
}
