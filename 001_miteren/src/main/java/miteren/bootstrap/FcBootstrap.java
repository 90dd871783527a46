package miteren.bootstrap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import miteren.Bytecode;
import miteren.ConfigEntry;
import miteren.ConfigNode;
import miteren.ConfigOptions;
import miteren.Internals;
import miteren.LazyConfigValue;
import miteren.LineParseException;
import miteren.Named;
import miteren.NamedLogger;
import miteren.TweakConfig;
import miteren.launch.LaunchContext;

/**
 * First mod code the launcher runs, with only the mod's jar on the loader: reads the settings
 * and names the method that continues the launch. Nothing here needs the libraries.
 */
public final class FcBootstrap {
   public static final Named LOGGER = new NamedLogger("FcBootstrap");
   /**
    * The shipped defaults, beside this class; a missing settings file is written from it.
    */
   static final String DEFAULTS = "miteren.cfg";
   private static FcBootstrap instance;
   public final TweakConfig settings;
   public final ConfigOptions config;

   private FcBootstrap(TweakConfig settings) {
      this.settings = settings;
      this.config = settings.extraTweaks;
   }

   public static String init(LaunchContext context) {
      Path file = settingsFile(context.args);
      try {
         instance = new FcBootstrap(readSettings(file));
      } catch (IOException | LineParseException e) {
         String message = "Can't use the settings file " + file + ": " + e.getMessage();
         Bytecode.logError(LOGGER, message, null);
         throw new IllegalStateException(message, e);
      }
      Bytecode.log(LOGGER, "Settings read from %s.", file);
      return "miteren.LaunchBootstrap.launch";
   }

   public static FcBootstrap getInstance() {
      if (instance == null) {
         throw new IllegalStateException("settings not read yet");
      }
      return instance;
   }

   public static TweakConfig getConfig() {
      return getInstance().settings;
   }

   /**
    * The game's own --gameDir (default the working directory), as FML has it: config/miteren.cfg.
    */
   static Path settingsFile(List args) {
      int i = args.indexOf("--gameDir");
      Path gameDir = Paths.get(i >= 0 && i + 1 < args.size() ? (String) args.get(i + 1) : ".");
      return gameDir.resolve("config").resolve(DEFAULTS);
   }

   /**
    * The shipped defaults, overlaid with the file's values; a missing file is written with the
    * defaults.
    */
   static TweakConfig readSettings(Path file) throws IOException, LineParseException {
      byte[] defaults;
      try (InputStream in = FcBootstrap.class.getResourceAsStream(DEFAULTS)) {
         defaults = Internals.readFully(in);
      }
      TweakConfig settings = new TweakConfig();
      apply(settings, parse(new String(defaults, StandardCharsets.UTF_8)));
      if (Files.exists(file)) {
         apply(settings, parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
      } else {
         Files.createDirectories(file.toAbsolutePath().getParent());
         Files.write(file, defaults);
      }
      return settings;
   }

   private static void apply(TweakConfig settings, ConfigNode root) throws LineParseException {
      LazyConfigValue value = new LazyConfigValue();
      value.config = root;
      value.type = TweakConfig.class;
      value.value = settings;
      value.apply();
   }

   /**
    * "# text" lines are comments, kept with the entry or section that follows; "[name]" opens a
    * section; any other non-blank line must be key=value, a key appearing once per section.
    */
   static ConfigNode parse(String text) throws IOException, LineParseException {
      ConfigNode root = new ConfigNode();
      ConfigNode section = root;
      String comment = null;
      BufferedReader reader = new BufferedReader(new StringReader(text));
      String line;
      for (int n = 1; (line = reader.readLine()) != null; n++) {
         line = line.trim();
         if (line.isEmpty()) {
            continue;
         } else if (line.startsWith("#")) {
            comment = comment == null ? line.substring(1).trim() : comment + "\n" + line.substring(1).trim();
         } else if (line.startsWith("[")) {
            if (!line.endsWith("]") || line.length() == 2) {
               throw new LineParseException(n, "bad section header " + line);
            }
            section = new ConfigNode(line.substring(1, line.length() - 1).trim());
            section.level = 1;
            section.title = comment;
            root.children.add(section);
            comment = null;
         } else {
            int eq = line.indexOf('=');
            if (eq <= 0) {
               throw new LineParseException(n, "expected key=value, found " + line);
            }
            String key = line.substring(0, eq).trim();
            for (Object item : section.items) {
               if (((ConfigEntry) item).key.equals(key)) {
                  throw new LineParseException(n, "duplicate key " + key);
               }
            }
            section.items.add(new ConfigEntry(key, line.substring(eq + 1).trim(), comment, n));
            comment = null;
         }
      }
      return root;
   }
}
