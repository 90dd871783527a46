/*
 * Static facade over the LWJGL Mouse. Every query passes straight through to the matching Mouse
 * call, while setGrabbed and setCursorPosition never touch Mouse and instead send their arguments
 * as a command over the ClientBridge instance's channel.
 */
package miteren;

import org.lwjgl.input.Mouse;

@RuntimeMarkerAnnotation
public class MouseInput
{
    public static long getEventNanos()
    {
        return Mouse.getEventNanoseconds();
    }
    
    /**
     * Advances to the next buffered event, which the getEvent methods then read; false means no
     * event was left.
     */
    public static boolean nextEvent()
    {
        return Mouse.next();
    }
    
    public static boolean isCreated()
    {
        return Mouse.isCreated();
    }
    
    /**
     * i is an LWJGL button index, with 0 for the left button.
     */
    public static boolean isButtonPressed(int i)
    {
        return Mouse.isButtonDown(i);
    }
    
    public static boolean isGrabbed()
    {
        return Mouse.isGrabbed();
    }
    
    public static boolean isEventButtonDown()
    {
        return Mouse.getEventButtonState();
    }
    
    public static int getEventDWheel()
    {
        return Mouse.getEventDWheel();
    }
    
    public static int getEventDY()
    {
        return Mouse.getEventDY();
    }
    
    public static int getEventButton()
    {
        return Mouse.getEventButton();
    }
    
    public static int getMouseX()
    {
        return Mouse.getX();
    }
    
    public static int getEventDX()
    {
        return Mouse.getEventDX();
    }
    
    /**
     * Does not call Mouse.setGrabbed; the flag is sent as MOUSE_SET_GRABBED, and isGrabbed keeps
     * reporting Mouse's own state.
     */
    public static void setGrabbed(boolean grabbed)
    {
        ClientBridge.sendBoolean(ClientBridge.getInstance().channel, CommandId.MOUSE_SET_GRABBED, grabbed);
    }
    
    /**
     * Both coordinates travel together in one MOUSE_SET_CURSOR_POSITION command.
     */
    public static void setCursorPosition(int x, int y)
    {
        ClientBridge.sendInts(ClientBridge.getInstance().channel, CommandId.MOUSE_SET_CURSOR_POSITION, x, y);
    }

    /**
     * Movement since the previous call, unlike getEventDX, which is the current event's movement.
     */
    public static int getDX()
    {
        return Mouse.getDX();
    }
    
    public static int getEventX()
    {
        return Mouse.getEventX();
    }

    public static int getY()
    {
        return Mouse.getY();
    }
    
    public static int getDY()
    {
        return Mouse.getDY();
    }
    
    public static int getEventY()
    {
        return Mouse.getEventY();
    }
}
