package miteren;

public class Internals {
}
