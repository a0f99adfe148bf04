/*
 * STAND-IN for the real update server, which cannot be had. It is not part of the program.
 *
 * Answers GET /checkUpdate.php?info=<name> <version>&lang=...&layout=... the way
 * sim.UpdateChecker reads it: the first line "1", then a one-line description and a line of
 * details, when the version in "info" (its last space-separated word, e.g. 2012.09.19) is older
 * than the latest version this stand-in was started with; otherwise the single line "0".
 * Versions compare by their dot-separated numbers. The body is sent in windows-1251, as the
 * checker reads it.
 *
 * Run (single-file source launch, Java 11+):
 *   java stubs/UpdateServer.java <port> <latestVersion>
 * e.g. java stubs/UpdateServer.java 80 2013.01.01
 * The program asks http://updates.example/ (port 80). Point that name at this machine with the
 * JVM option -Djdk.net.hosts.file=stubs/hosts (a line "127.0.0.1 updates.example").
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/UpdateServer.java <port> <latestVersion>");
            System.exit(2);
        }
        final int port = Integer.parseInt(args[0]);
        final String latest = args[1];

        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/checkUpdate.php", ex -> answer(ex, latest));
        server.start();
        System.out.println("update stand-in on port " + port + ", latest version " + latest);
    }

    private static void answer(HttpExchange ex, String latest) throws IOException {
        String version = "";
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith("info=")) {
                    String info = URLDecoder.decode(part.substring(5), StandardCharsets.UTF_8).trim();
                    version = info.substring(info.lastIndexOf(' ') + 1);
                }
            }
        }

        String body;
        if (compare(version, latest) < 0) {
            body = "1\n" + "version " + latest + "\n" + "Version " + latest + " is out (you have " + version + ").\n";
        } else {
            body = "0\n";
        }
        System.out.println(ex.getRequestURI() + " -> " + body.charAt(0));

        byte[] bytes = body.getBytes(Charset.forName("windows-1251"));
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=windows-1251");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Compares dot-separated numbers; a part that is not a number counts as 0. */
    static int compare(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
