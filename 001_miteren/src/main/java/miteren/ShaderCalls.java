/*
 * Static counterparts to GL20 shader and program calls, each encoded into the current
 * RenderState's CommandBuffer. Calls without a return value are queued through sendInt or
 * sendInts, or closed with endSection, and are never awaited here. Calls that return a handle,
 * location, parameter or log submit the buffer and block on await for the answer. Strings travel
 * either as UTF-8 bytes (shader source) or as UTF-16 chars (uniform and attribute names), each
 * prefixed by its count.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@RuntimeMarkerAnnotation
public class ShaderCalls
{
	public static void shaderSource(int shader, CharSequence source) {
        RenderState renderState = ClientBridge.currentState();
        // Source is sent as UTF-8 bytes, and the length prefix counts bytes, not chars: "é" is one
        // char but two bytes.
        byte[] bytes = source.toString().getBytes(StandardCharsets.UTF_8);
        CommandBuffer commandBuffer = renderState.commands;
        // 8 covers the shader id and the byte count; unlike the submitted calls, no extra 4 bytes
        // are reserved.
        ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.GL20_SHADER_SOURCE, 8 + bytes.length);
        byteBuffer.putInt(shader);
        byteBuffer.putInt(bytes.length);
        byteBuffer.put(bytes);
        CommandBuffer.endSection(commandBuffer);
    }

    public static int getUniformLocation(int programObj, CharSequence name) {
        RenderState renderState = ClientBridge.currentState();
        int length = name.length();
        CommandBuffer commandBuffer = renderState.commands;
        // The payload is the program id, the char count and 2 bytes per char, plus 4 bytes
        // reserved for submission: "uv" needs 8 + 4 + 4 = 16.
        ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.GL20_GET_UNIFORM_LOCATION, 8 + (length << 1) + 4);
        byteBuffer.putInt(programObj);
        byteBuffer.putInt(length);
        int i = 0;
        while (i < length) {
            byteBuffer.putChar(name.charAt(i));
            ++i;
        }
        return (Integer) ClientBridge.await(ClientBridge.submit(commandBuffer));
    }

    public static void useProgram(int program) {
        ClientBridge.sendInt(ClientBridge.currentState().commands, CommandId.GL20_USE_PROGRAM, program);
    }

    public static void uniform1i(int location, int x) {
        ClientBridge.sendInts(ClientBridge.currentState().commands, CommandId.GL20_UNIFORM_1_I, location, x);
    }

    public static void detachShader(int program, int shader) {
        ClientBridge.sendInts(ClientBridge.currentState().commands, CommandId.GL20_DETACH_SHADER, program, shader);
    }

    public static int createShader(int shaderType) {
        CommandBuffer commandBuffer = ClientBridge.currentState().commands;
        // 8 = the shader-type int plus the 4 bytes that every awaited command here reserves.
        ClientBridge.beginCommand(commandBuffer, CommandId.GL20_CREATE_SHADER, 8).putInt(shaderType);
        return (Integer) ClientBridge.await(ClientBridge.submit(commandBuffer));
    }

    public static void linkProgram(int program) {
        ClientBridge.sendInt(ClientBridge.currentState().commands, CommandId.GL20_LINK_PROGRAM, program);
    }

    public static void deleteProgram(int program) {
        ClientBridge.sendInt(ClientBridge.currentState().commands, CommandId.GL20_DELETE_PROGRAM, program);
    }

    public static int getShaderParam(int shader, int pname) {
        CommandBuffer commandBuffer = ClientBridge.currentState().commands;
        // 12 = two ints plus the 4 reserved bytes; getProgramParam and both info-log calls use the
        // same layout.
        ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.GL20_GET_SHADER_I, 12);
        byteBuffer.putInt(shader);
        byteBuffer.putInt(pname);
        return (Integer) ClientBridge.await(ClientBridge.submit(commandBuffer));
    }

    public static void deleteShader(int shader) {
        ClientBridge.sendInt(ClientBridge.currentState().commands, CommandId.GL20_DELETE_SHADER, shader);
    }

    public static int createProgram() {
        CommandBuffer commandBuffer = ClientBridge.currentState().commands;
        // There are no arguments, so the 4 bytes are only the reservation for the awaited result.
        ClientBridge.beginCommand(commandBuffer, CommandId.GL20_CREATE_PROGRAM, 4);
        return (Integer) ClientBridge.await(ClientBridge.submit(commandBuffer));
    }

    public static int getProgramParam(int program, int pname) {
        CommandBuffer commandBuffer = ClientBridge.currentState().commands;
        ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.GL20_GET_PROGRAM_I, 12);
        byteBuffer.putInt(program);
        byteBuffer.putInt(pname);
        return (Integer) ClientBridge.await(ClientBridge.submit(commandBuffer));
    }

    public static String getShaderInfoLog(int shader, int pname) {
        CommandBuffer commandBuffer = ClientBridge.currentState().commands;
        ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.GL20_GET_SHADER_INFO_LOG, 12);
        byteBuffer.putInt(shader);
        byteBuffer.putInt(pname);
        // Same request shape as getShaderParam, but the awaited answer is cast to String.
        return (String) ClientBridge.await(ClientBridge.submit(commandBuffer));
    }

    public static void compileShader(int shader) {
        ClientBridge.sendInt(ClientBridge.currentState().commands, CommandId.GL20_COMPILE_SHADER, shader);
    }

    public static void shaderSourceBuffer(int shader, ByteBuffer string) {
        CommandBuffer commandBuffer = ClientBridge.currentState().commands;
        // Unlike shaderSource, the buffer's bytes are copied as they are with no charset
        // conversion, and the prefix is the remaining byte count.
        ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.GL20_SHADER_SOURCE, 8 + string.remaining());
        byteBuffer.putInt(shader);
        byteBuffer.putInt(string.remaining());
        int position = string.position();
        byteBuffer.put(string);
        // Restores the position that put advanced, leaving the caller's buffer unchanged.
        string.position(position);
        CommandBuffer.endSection(commandBuffer);
    }

    public static void attachShader(int program, int shader) {
        ClientBridge.sendInts(ClientBridge.currentState().commands, CommandId.GL20_ATTACH_SHADER, program, shader);
    }

    public static String getProgramInfoLog(int program, int pname) {
        CommandBuffer commandBuffer = ClientBridge.currentState().commands;
        ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.GL20_GET_PROGRAM_INFO_LOG, 12);
        byteBuffer.putInt(program);
        byteBuffer.putInt(pname);
        return (String) ClientBridge.await(ClientBridge.submit(commandBuffer));
    }

    public static int getAttribLocation(int program, CharSequence name) {
        RenderState renderState = ClientBridge.currentState();
        int length = name.length();
        CommandBuffer commandBuffer = renderState.commands;
        // Same layout as getUniformLocation: "pos" needs 8 + 6 + 4 = 18 bytes.
        ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.GL20_GET_ATTRIB_LOCATION, 8 + (length << 1) + 4);
        byteBuffer.putInt(program);
        byteBuffer.putInt(length);
        int i = 0;
        while (i < length) {
            byteBuffer.putChar(name.charAt(i));
            ++i;
        }
        return (Integer) ClientBridge.await(ClientBridge.submit(commandBuffer));
    }
}
