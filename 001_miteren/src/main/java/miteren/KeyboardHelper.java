package miteren;

import org.lwjgl.input.Keyboard;

@RuntimeMarkerAnnotation
public class KeyboardHelper {

  public static void setRepeatEvents(boolean enable) {
    Keyboard.enableRepeatEvents(enable);
  }

  public static int getEventKey() {
    return Keyboard.getEventKey();
  }

  public static boolean isCreated() {
    return Keyboard.isCreated();
  }

  public static char getEventChar() {
    return Keyboard.getEventCharacter();
  }

  public static boolean nextEvent() {
    return Keyboard.next();
  }

  public static String getKeyName(int key) {
    return Keyboard.getKeyName(key);
  }

  public static boolean isKeyDown(int key) {
    return Keyboard.isKeyDown(key);
  }

  public static boolean isRepeatEvent() {
    return Keyboard.isRepeatEvent();
  }

  public static boolean getEventKeyState() {
    return Keyboard.getEventKeyState();
  }
}
