package miteren;

public class CommonUtil {
}
