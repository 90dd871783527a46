package miteren;

public class IntArrayUtil {
}
