package miteren;

public class Bytecode {
}
