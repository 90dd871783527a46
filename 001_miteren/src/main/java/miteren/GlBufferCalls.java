/*
 * Mirrors the GL15 buffer-object calls. Each method reads the RenderState from
 * ClientBridge.currentState and checks its arguments and that state; on failure it records a GL
 * error code and returns without sending anything. Calls that pass are encoded as commands in the
 * state's CommandBuffer, while the two generate calls submit the buffer and block until the reply
 * arrives. The state keeps the binding for each target and the set of known buffer names;
 * bindBuffer, the generate calls and deleteBuffers update them, and the data uploads check them.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL21;

@RuntimeMarkerAnnotation
public class GlBufferCalls
{
    public static void bufferSubData(int target, long offset, ByteBuffer data)
    {
        RenderState renderState = ClientBridge.currentState();
        // beginMode is -1 outside glBegin..glEnd; any other value means a begin block is open, and
        // buffer calls are refused there.
        if (renderState.beginMode != -1)
        {
            ClientBridge.recordError(renderState, GL11.GL_INVALID_OPERATION, "glBufferSubData within glBegin..glEnd");
            return;
        }

        if (offset < 0)
        {
            ClientBridge.recordError(renderState, GL11.GL_INVALID_VALUE, "negative offset for glBufferSubData: %d", offset);
            return;
        }

        if (!isBoundTarget(renderState, target))
        {
            return;
        }

        CommandBuffer buffer = renderState.commands;
        // The section holds a 16-byte header (int target, long offset, int length) and then the
        // bytes, so a 100-byte upload reserves 116 bytes.
        ByteBuffer section = ClientBridge.beginCommand(buffer, CommandId.GL15_BUFFER_SUB_DATA, 16 + data.remaining());

        section.putInt(target);
        section.putLong(offset);
        section.putInt(data.remaining());
        int basePos = data.position();
        // put moves data's position up to its limit; restoring it hands the caller's buffer back
        // as it was passed in.
        section.put(data);
        data.position(basePos);

        CommandBuffer.endSection(buffer);
    }

    public static void bufferData(
        int target, long size, int usage)
    {
        RenderState renderState = ClientBridge.currentState();
        if (!isValidBufferData(renderState, target, usage))
        {
            return;
        }

        CommandBuffer buffer = renderState.commands;
        // 16 bytes: int target, long size and int usage, with no data following.
        ByteBuffer section = ClientBridge.beginCommand(buffer, CommandId.GL15_BUFFER_DATA, 16);

        section.putInt(target);
        section.putLong(size);
        section.putInt(usage);

        CommandBuffer.endSection(buffer);
    }

    public static int genBuffers()
    {
        RenderState renderState = ClientBridge.currentState();
        if (renderState.beginMode != -1)
        {
            ClientBridge.recordError(renderState, GL11.GL_INVALID_OPERATION, "glGenBuffers within glBegin..glEnd");
            return 0;
        }

        CommandBuffer buffer = renderState.commands;
        // Reserves a 4-byte section, then submits the whole buffer and blocks in await until the
        // reply carries the new name as an Integer.
        ClientBridge.beginCommand(buffer, CommandId.GL15_GEN_BUFFERS, 4);
        int response = (Integer) ClientBridge.await(ClientBridge.submit(buffer));
        // Registering the name means a later bindBuffer will not warn about it and deleteBuffers
        // will accept it.
        Util.addBufferId(renderState.knownBuffers, response);
        return response;
    }

    public static void bufferDataFromBuffer(int target, ByteBuffer data, int usage)
    {
        RenderState renderState = ClientBridge.currentState();
        if (!isValidBufferData(renderState, target, usage))
        {
            return;
        }

        CommandBuffer buffer = renderState.commands;
        // Here the 12-byte header is int target, int usage and int length, an order that differs
        // from bufferData, and the bytes follow it; 64 bytes of data reserve 76.
        ByteBuffer section = ClientBridge.beginCommand(buffer, CommandId.GL15_BUFFER_DATA_I, 12 + data.remaining());

        section.putInt(target);
        section.putInt(usage);
        section.putInt(data.remaining());

        int basePos = data.position();
        section.put(data);
        data.position(basePos);

        CommandBuffer.endSection(buffer);
    }

    public static void genBuffersToArray(IntBuffer buffers)
    {
        RenderState renderState = ClientBridge.currentState();
        if (renderState.beginMode != -1)
        {
            ClientBridge.recordError(renderState, GL11.GL_INVALID_OPERATION, "glGenBuffers within glBegin..glEnd");
            return;
        }

        CommandBuffer buffer = renderState.commands;

        ByteBuffer section = ClientBridge.beginCommand(buffer, CommandId.GL15_GEN_BUFFERS_ARRAY, 8);
        // Only the requested count is sent; the names come back in the IntBuffer reply.
        section.putInt(buffers.remaining());

        int basePos = buffers.position();
        // Copies the reply in starting at the caller's position, then rewinds, so the loop below
        // registers every entry from position to limit.
        buffers.put((IntBuffer) ClientBridge.await(ClientBridge.submit(buffer)));
        buffers.position(basePos);

        for (int i = buffers.position(), n = buffers.limit(); i < n; ++i)
        {
            Util.addBufferId(renderState.knownBuffers, buffers.get(i));
        }
    }

    /**
     * Looks up the binding for one of the four supported targets. An unknown target records
     * GL_INVALID_ENUM and a target bound to 0 records GL_INVALID_OPERATION; either case returns
     * false.
     */
    private static boolean isBoundTarget(RenderState renderState, int target)
    {
        int boundName;
        switch (target)
        {
        case GL15.GL_ARRAY_BUFFER:
            boundName = renderState.arrayBufferBinding;
            break;
        case GL15.GL_ELEMENT_ARRAY_BUFFER:
            boundName = renderState.elementArrayBufferBinding;
            break;
        case GL21.GL_PIXEL_PACK_BUFFER:
            boundName = renderState.pixelPackBufferBinding;
            break;
        case GL21.GL_PIXEL_UNPACK_BUFFER:
            boundName = renderState.pixelUnpackBufferBinding;
            break;
        default:
            ClientBridge.recordError(renderState, GL11.GL_INVALID_ENUM, "invalid target for glBuffer*Data: %d", target);
            return false;
        }

        if (boundName == 0)
        {
            ClientBridge.recordError(renderState, GL11.GL_INVALID_OPERATION, "unbound target for glBufferSubData");
            return false;
        }

        return true;
    }

    /**
     * Checks the begin/end state first, then usage, then the target binding, so only the first
     * failing check records an error. The nine accepted usages are the GL15 stream, static and
     * dynamic hints for draw, read and copy.
     */
    private static boolean isValidBufferData(RenderState renderState, int target, int usage)
    {
        if (renderState.beginMode != -1)
        {
            ClientBridge.recordError(renderState, GL11.GL_INVALID_OPERATION, "glGenBuffers within glBegin..glEnd");
            return false;
        }

        switch (usage)
        {
        case GL15.GL_STREAM_DRAW:
        case GL15.GL_STREAM_READ:
        case GL15.GL_STREAM_COPY:
        case GL15.GL_STATIC_DRAW:
        case GL15.GL_STATIC_READ:
        case GL15.GL_STATIC_COPY:
        case GL15.GL_DYNAMIC_DRAW:
        case GL15.GL_DYNAMIC_READ:
        case GL15.GL_DYNAMIC_COPY:
            break;
        default:
            ClientBridge.recordError(renderState, GL11.GL_INVALID_ENUM, "invalid usage for glBufferData: %d", usage);
            return false;
        }

        return isBoundTarget(renderState, target);
    }

    public static void bindBuffer(int target, int buffer)
    {
        RenderState renderState = ClientBridge.currentState();
        if (renderState.beginMode != -1)
        {
            ClientBridge.recordError(renderState, GL11.GL_INVALID_OPERATION, "glBindBuffer within glBegin..glEnd");
            return;
        }

        switch (target)
        {
        case GL15.GL_ARRAY_BUFFER:
            renderState.arrayBufferBinding = buffer;
            break;
        case GL15.GL_ELEMENT_ARRAY_BUFFER:
            // The element array binding is part of the bound vertex array object's state, so the
            // mirrored value changes only while vertex array 0 is bound; the command is sent in
            // either case.
            if (renderState.vertexArrayBinding == 0)
            {
                renderState.elementArrayBufferBinding = buffer;
            }
            break;
        case GL21.GL_PIXEL_PACK_BUFFER:
            renderState.pixelPackBufferBinding = buffer;
            break;
        case GL21.GL_PIXEL_UNPACK_BUFFER:
            renderState.pixelUnpackBufferBinding = buffer;
            break;
        default:
            ClientBridge.recordError(renderState, GL11.GL_INVALID_ENUM, "invalid target for glBindBuffer: %d", target);
            return;
        }

        // registering the name returns true when it was not known yet
        if (buffer != 0 && Util.addBufferId(renderState.knownBuffers, buffer))
        {
            Util.logWarn(GLCommandThread.LOG, "Binding unknown VBO: %d (disallowed in core profile)", buffer);
        }
        // Reached only for the four valid targets, because the default case returns first.
        ClientBridge.sendInts(
            renderState.commands, CommandId.GL15_BIND_BUFFER, target, buffer);
    }

    public static void deleteBuffers(int buffer)
    {
        RenderState renderState = ClientBridge.currentState();
        if (renderState.beginMode != -1)
        {
            ClientBridge.recordError(renderState, GL11.GL_INVALID_OPERATION, "glDeleteBuffers within glBegin..glEnd");
            return;
        }

        if (buffer < 0)
        {
            ClientBridge.recordError(renderState, GL11.GL_INVALID_VALUE, "invalid buffer for glDeleteBuffers: %d", buffer);
            return;
        }

        // Name 0, and any name that Util.removeBufferId cannot remove from knownBuffers, is logged
        // and skipped without sending a delete.
        if (buffer == 0 || !Util.removeBufferId(renderState.knownBuffers, buffer))
        {
            Util.logWarn(GLCommandThread.LOG, "Requested to delete unknown VBO: %d", buffer);
            return;
        }

        // A deleted buffer is unbound from every target that held it, so each binding field equal
        // to the name falls back to 0. This includes the copy and texture bindings, which
        // bindBuffer never sets.
        if (renderState.arrayBufferBinding == buffer)
        {
            renderState.arrayBufferBinding = 0;
        }
        if (renderState.copyReadBufferBinding == buffer)
        {
            renderState.copyReadBufferBinding = 0;
        }
        if (renderState.copyWriteBufferBinding == buffer)
        {
            renderState.copyWriteBufferBinding = 0;
        }
        if (renderState.textureBufferBinding == buffer)
        {
            renderState.textureBufferBinding = 0;
        }
        if (renderState.elementArrayBufferBinding == buffer)
        {
            renderState.elementArrayBufferBinding = 0;
        }
        if (renderState.pixelPackBufferBinding == buffer)
        {
            renderState.pixelPackBufferBinding = 0;
        }
        if (renderState.pixelUnpackBufferBinding == buffer)
        {
            renderState.pixelUnpackBufferBinding = 0;
        }

        // The command carries a single name and is sent after the local state has been updated.
        ClientBridge.sendInt(
            renderState.commands, CommandId.GL15_DELETE_BUFFERS, buffer);
    }
}
