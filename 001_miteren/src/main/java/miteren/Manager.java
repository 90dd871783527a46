package miteren;

/**
 * One version check: the server it asks (the setting miteren.versionCheckUrl) and what came
 * back, a version or the failure.
 */
final class Manager {
   static final String URL_PROPERTY = "miteren.versionCheckUrl";

   final String url = System.getProperty(URL_PROPERTY);

   volatile String latest;

   volatile Exception failure;
}
