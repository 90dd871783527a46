package miteren;

final class MethodSignatureCapture extends DelegatingVisitor3 {

  private String memberDesc;
  private String ownerName;
  private ProgramInfo holder;

  public MethodSignatureCapture(ProgramInfo holder, String name, String desc) {
    this.holder = holder;
    this.ownerName = name;
    this.memberDesc = desc;
  }

  @Override
  public final DelegatingCodeVisitor visitMethod(int access, String methodName,
                                                 String methodDesc,
                                                 String methodSignature,
                                                 String[] exceptions) {
    if (methodName.equals(ownerName) && methodDesc.equals(memberDesc)) {
      this.holder.methodAccess = access;
    }
    return null;
  }

  @Override
  public final void visitMethodInfo(int version, int access, String label, String name,
                                    String superName, String[] interfaces) {
    this.holder.superName = superName;
    this.holder.interfaces = interfaces;
  }
}
