package miteren;

public interface Startable {

  void start();

  void stop();
}
