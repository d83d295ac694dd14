/*
 * Stand-in server (see Server.java): the server certificate's version file that the splash screen
 * reads, caVersion.xml (CAName, the name from data/ca.json, and URL, where the certificate is, given
 * as host:port/path), and the certificate file it names, the placeholder data/server.cer.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CaApi {

    public static void register(Server s) {
        s.file("caVersion.xml", "text/xml", server -> {
            String host = server.url().replaceFirst("^http://", "").replaceFirst("api/$", "");
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CA>\n  <CAName>"
                    + server.data("ca").get("caName").getAsString() + "</CAName>\n  <URL>" + host
                    + "ca/server.cer</URL>\n</CA>\n";
            return xml.getBytes(StandardCharsets.UTF_8);
        });
        s.file("ca/server.cer", "application/x-x509-ca-cert",
                server -> Files.readAllBytes(Paths.get("stubs", "server", "data", "server.cer")));
    }
}
