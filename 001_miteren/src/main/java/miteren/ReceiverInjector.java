package miteren;

import java.util.List;

final class ReceiverInjector implements RenderFilter {

  private String target;

  public ReceiverInjector(String target) {
    this.target = target;
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }


  @Override
  public final String toString() {
    return "sr";
  }

  @Override
  public final void reset() {
  }

  @Override
  public final boolean accepts(ClassNodeBuilder classNode, MethodBuilder method) {
    OperandPair block;
    IntArrayUtil.resetCode(block = method.code);
    int frameLen = 0;
    String signature;
    // instance methods pass the receiver as an extra first argument
    if ((method.access & org.objectweb.asm.Opcodes.ACC_STATIC) == 0) {
      IntArrayUtil.append(block, new VarInsn(org.objectweb.asm.Opcodes.ALOAD, frameLen));
      ++frameLen;
      signature = new StringBuilder("(L").append(classNode.name).append(";").append(
              method.signature.substring(1)).toString();
    } else {
      signature = method.signature;
    }
    for (String type : (List<String>) IntArrayUtil.argumentTypes(method.signature)) {
      IntArrayUtil.append(block, new VarInsn(IntArrayUtil.loadOpcode(type), frameLen));
      frameLen += IntArrayUtil.typeSize(type);
    }

    IntArrayUtil.append(block, IntArrayUtil.staticCall(this.target, signature));
    IntArrayUtil.append(block, IntArrayUtil.returnInsn(IntArrayUtil.returnType(method.signature)));
    method.maxLocals
    = method.maxStack
      = Math.max(frameLen, IntArrayUtil.typeSize(IntArrayUtil.returnType(method.signature)));
    method.localVariableList = null;
    method.tryCatchBlocks.clear();
    return false;
  }
}
