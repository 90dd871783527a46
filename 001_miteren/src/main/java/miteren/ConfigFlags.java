package miteren;

public class ConfigFlags {

  public boolean cullingEnabled;

  public static final ConfigFlags DEFAULT = new ConfigFlags();

  public int level = 0;

  public int rangeStart;
  public int rangeEnd;

  public boolean wireframeMode;
  public boolean verbose;
}
