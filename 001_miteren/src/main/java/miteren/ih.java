package miteren;

/**
 * Server-side init class, created by name in ModContainer.onPreInit. The server has no
 * render or input handlers to register, so constructing it does nothing.
 */
public class ih {
}
