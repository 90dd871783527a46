package miteren;

final class MethodSignatureCapture extends DelegatingVisitor3 {

  private String desc;
  private String name;
  private ProgramInfo holder;

  public MethodSignatureCapture(ProgramInfo holder, String name, String desc) {
    this.holder = holder;
    this.name = name;
    this.desc = desc;
  }

  @Override
  public final DelegatingCodeVisitor visitMethod(int access, String methodName,
                                                 String methodDesc,
                                                 String methodSignature,
                                                 String[] exceptions) {
    if (methodName.equals(name) && methodDesc.equals(desc)) {
      this.holder.methodAccess = access;
    }
    return null;
  }

  @Override
  public final void visitMethodInfo(int version, int access, String name, String signature,
                                    String superName, String[] interfaces) {
    this.holder.superName = superName;
    this.holder.interfaces = interfaces;
  }
}
