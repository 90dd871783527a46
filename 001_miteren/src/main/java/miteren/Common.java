package miteren;

public class Common {
}
