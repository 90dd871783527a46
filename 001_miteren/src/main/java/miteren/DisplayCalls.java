/*
 * Static counterparts to LWJGL Display calls that work through the current RenderState. Queries
 * read cached fields of the display object that ClientBridge keeps for that state. Setters encode
 * a command id and payload into the state's CommandBuffer, and calls that need an answer submit
 * the buffer and block until the result returns. getDrawable and getCurrentMode are the exceptions
 * and go straight to Display.
 */
package miteren;

import java.nio.ByteBuffer;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.PixelFormat;

@RuntimeMarkerAnnotation
public class DisplayCalls
{

	/**
	 * Reads the cached width. Like the other state getters except isCreated, this dereferences the
	 * display without a null check, so a display must exist first.
	 */
	public static int getWidth() {
        return ClientBridge.getDisplay(ClientBridge.currentState()).state.width;
    }

    public static boolean isCreated() {
        if (ClientBridge.getDisplay(ClientBridge.currentState()) != null) {
            return true;
        }
        return false;
    }

    public static void setResizable(boolean resizable) {
        RenderState renderState = ClientBridge.currentState();
        CommandBuffer commandBuffer = renderState.commands;
        // Unlike the query methods, nothing is awaited here.
        ClientBridge.sendBoolean(commandBuffer, CommandId.DISPLAY_SET_RESIZABLE, resizable);
    }

    public static void setSwapInterval(int swapInterval) {
        RenderState renderState = ClientBridge.currentState();
        CommandBuffer commandBuffer = renderState.commands;
        ClientBridge.sendInt(commandBuffer, CommandId.DISPLAY_SYNC, swapInterval);
    }

    public static boolean isFullscreen() {
        return ClientBridge.getDisplay(ClientBridge.currentState()).state.fullscreen;
    }

    public static void processMessages() {
        RenderState renderState = ClientBridge.currentState();
        CommandBuffer commandBuffer = renderState.commands;
        ClientBridge.send(commandBuffer, CommandId.DISPLAY_PROCESS_MESSAGES);
    }

    public static boolean isCloseRequested() {
        return ClientBridge.getDisplay(ClientBridge.currentState()).state.closeRequested;
    }

    public static Drawable getDrawable() {
        return Display.getDrawable();
    }

    public static void destroyDisplay() {
        RenderState renderState = ClientBridge.currentState();
        ClientBridge.prepareDestroy(renderState);
        CommandBuffer commandBuffer = renderState.commands;
        ClientBridge.send(commandBuffer, CommandId.DISPLAY_DESTROY);
    }

    public static DisplayMode getCurrentMode() {
        return Display.getDisplayMode();
    }

    public static void setTitle(String newTitle) {
        RenderState renderState = ClientBridge.currentState();
        CommandBuffer commandBuffer = renderState.commands;
        // The payload is an int char count followed by each UTF-16 char, so it takes 4 + 2 ×
        // length bytes; "Hi" reserves 8.
        ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.DISPLAY_SET_TITLE, 4 + (newTitle.length() << 1));
        byteBuffer.putInt(newTitle.length());
        int i = 0;
        while (i < newTitle.length()) {
            byteBuffer.putChar(newTitle.charAt(i));
            ++i;
        }
        // No submit or await follows, so the caller does not wait for the title change.
        CommandBuffer.endSection(commandBuffer);
    }

    public static int setIcon(final ByteBuffer[] icons) {
        final RenderState renderState = ClientBridge.currentState();
        // Starts at 4 for the icon count, then adds a 4-byte length plus the remaining bytes for
        // each icon; two 16-byte icons give 4 + 20 + 20 = 44.
        int totalLength = 4;
        for (final ByteBuffer buf : icons) {
            totalLength += 4 + buf.remaining();
        }
        final CommandBuffer commandBuffer = renderState.commands;
        // Reserves four bytes beyond the payload, as every submitted command in this file does, so
        // 44 payload bytes become 48.
        final ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.DISPLAY_SET_ICON, 4 + totalLength);
        byteBuffer.putInt(icons.length);
        for (final ByteBuffer buf2 : icons) {
            byteBuffer.putInt(buf2.remaining());
            final int pos = buf2.position();
            // put advances buf2's position, so it is restored afterwards to leave the caller's
            // buffers as they were.
            byteBuffer.put(buf2);
            buf2.position(pos);
        }
        // Blocks until the result returns, then unboxes it as an Integer.
        return (Integer)ClientBridge.await(ClientBridge.submit(commandBuffer));
    }

    public static int getDisplayParam() {
        // Returns the cached display height.
        return ClientBridge.getDisplay(ClientBridge.currentState()).state.height;
    }

    public static void setVsyncEnabled(boolean isEnabled) {
        final RenderState renderState = ClientBridge.currentState();
        final CommandBuffer commandBuffer = renderState.commands;
        ClientBridge.sendBoolean(commandBuffer, CommandId.DISPLAY_SET_VSYNC_ENABLED, isEnabled);
    }

    public static boolean isEnabled() {
        return ClientBridge.getDisplay(ClientBridge.currentState()).state.active;
    }

    public static void updateDisplay() {
        final RenderState renderState = ClientBridge.currentState();
        final CommandBuffer commandBuffer = renderState.commands;
        // The update is queued first, then the frame-state command is submitted and awaited, so
        // this call does not return until that result arrives.
        ClientBridge.send(commandBuffer, CommandId.DISPLAY_UPDATE);
        final RenderState renderState2 = ClientBridge.currentState();
        final CommandBuffer commandBuffer2 = renderState2.commands;
        // The payload is empty, so size 4 is only the extra reservation of a submitted command.
        ClientBridge.beginCommand(commandBuffer2, CommandId.DISPLAY_UPDATE_FRAMESTATE, 4);
        ClientBridge.await(ClientBridge.submit(commandBuffer2));
    }

    public static void createDisplay(final PixelFormat pixel_format) throws LWJGLException {
        final RenderState renderState = ClientBridge.currentState();
        final CommandBuffer commandBuffer = renderState.commands;
        // 39 bytes = eight ints (32) + three flag bytes (3) + the 4 extra bytes reserved for a
        // submitted command.
        final ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.DISPLAY_CREATE, 39);
        byteBuffer.putInt(pixel_format.getBitsPerPixel());
        byteBuffer.putInt(pixel_format.getAlphaBits());
        byteBuffer.putInt(pixel_format.getDepthBits());
        byteBuffer.putInt(pixel_format.getStencilBits());
        byteBuffer.putInt(pixel_format.getSamples());
        byteBuffer.putInt(pixel_format.getAuxBuffers());
        byteBuffer.putInt(pixel_format.getAccumulationBitsPerPixel());
        byteBuffer.putInt(pixel_format.getAccumulationAlpha());
        byteBuffer.put((byte)(pixel_format.isStereo() ? 1 : 0));
        byteBuffer.put((byte)(pixel_format.isFloatingPoint() ? 1 : 0));
        byteBuffer.put((byte)(pixel_format.isSRGB() ? 1 : 0));
        try {
            // Calling get() directly lets the failure's cause be inspected: an LWJGLException
            // cause is rethrown as declared, and anything else becomes a RuntimeException.
            final GlInfo info = (GlInfo)ClientBridge.submit(commandBuffer).get();
            // The returned GlInfo is stored on the render state.
            ClientBridge.setGlInfo(renderState, info);
        }
        catch (Exception e) {
            if (e.getCause() instanceof LWJGLException) {
                throw (LWJGLException)e.getCause();
            }
            throw new RuntimeException(e);
        }
    }

    public static void setDisplayMode(final DisplayMode disp_mode) throws LWJGLException {
        final RenderState renderState = ClientBridge.currentState();
        final CommandBuffer commandBuffer = renderState.commands;
        // Four ints (16) plus one fullscreen-capable byte plus the 4 bytes reserved for submission
        // give 21.
        final ByteBuffer byteBuffer = ClientBridge.beginCommand(commandBuffer, CommandId.DISPLAY_SET_DISPLAY_MODE, 16 + 4 + 1);
        byteBuffer.putInt(disp_mode.getWidth());
        byteBuffer.putInt(disp_mode.getHeight());
        byteBuffer.putInt(disp_mode.getBitsPerPixel());
        byteBuffer.putInt(disp_mode.getFrequency());
        byteBuffer.put((byte)(disp_mode.isFullscreenCapable() ? 1 : 0));
        try {
            // The result is discarded; waiting only brings failures to the surface, and they are
            // handled as in createDisplay.
            ClientBridge.submit(commandBuffer).get();
        }
        catch (Exception e) {
            if (e.getCause() instanceof LWJGLException) {
                throw (LWJGLException)e.getCause();
            }
            throw new RuntimeException(e);
        }
    }
	
}
