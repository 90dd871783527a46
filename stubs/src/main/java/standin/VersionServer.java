// Stand-in for the mod's version-check server, which can't be had here: answers every GET on
// 127.0.0.1 with the version it was given. Point the check at it with
// -Dmiteren.versionCheckUrl=<the URL it prints>.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class VersionServer {
   /** Serves the answer on a free port until the process ends; returns its URL. */
   public static String start(String answer) throws IOException {
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      byte[] body = (answer + "\n").getBytes(StandardCharsets.UTF_8);
      server.createContext("/", exchange -> {
         exchange.sendResponseHeaders(200, body.length);
         try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
         }
      });
      server.start();
      return "http://127.0.0.1:" + server.getAddress().getPort() + "/version";
   }

   /** java standin.VersionServer VERSION: prints the URL, then answers until killed. */
   public static void main(String[] args) throws IOException {
      System.out.println(start(args[0]));
   }
}
