package miteren;

/**
 * What MethodSignatureCapture records of a class: the access of the method it looks for, the
 * super name and the interfaces.
 */
final class ProgramInfo {
   public int methodAccess;
   public String superName;
   public String[] interfaces;
}
