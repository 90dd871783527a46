/*
 * Answers integer queries for an Accessor. The empty value is Integer 0, and double or four-int
 * inputs are rejected with RuntimeException. A live read writes a GL11_GET_INTEGER command with
 * the setting into the context's command buffer and waits for the reply.
 */
package miteren;

final class IntTypeConverter
  extends Accessor
{
  @Override
  public final Object getNothing()
  {
    return Integer.valueOf(0);
  }
  
  @Override
  public final Object getFromDoubles(double[] values, int offset, Object previous)
  {
    throw new RuntimeException("can't convert double[" + values.length + "] to int");
  }
  
  @Override
  public final Object getFromInts(int v0, int v1, int v2, int v3, Object previous)
  {
    throw new RuntimeException("can't convert int[4] to int");
  }
  
  public IntTypeConverter() {}
  
  @Override
  @RuntimeMarkerAnnotation
  public final Object getFromCursor(RenderState context, int setting, Object previous)
  {
    CommandBuffer buffer = context.commands;
    ClientBridge.beginCommand(buffer, CommandId.GL11_GET_INTEGER, 8).putInt(setting);
    // Submits the buffer and reads the reply back as an Integer.
    return (Integer) ClientBridge.await(ClientBridge.submit(buffer));
  }
}
