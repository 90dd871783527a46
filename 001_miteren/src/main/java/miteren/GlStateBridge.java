package miteren;

public class GlStateBridge {
}
