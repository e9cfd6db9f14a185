/*
 * Stand-in for the promoted-apps server, which can't be had: it serves the made-up feed in
 * feed.json at /exit_11/<app id>, as the exit screen asks for it.
 *
 * Run from the project's root: java stubs/catalog/CatalogServer.java PORT [FEED] [APP_ID]
 * and start the app with -Dcatalog.url=http://127.0.0.1:PORT/
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CatalogServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String feed = args.length > 1 ? args[1] : "stubs/catalog/feed.json";
        String path = "/exit_11/" + (args.length > 2 ? args[2] : "rentetor.mynameringtonemaker");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals(path);
            byte[] body = found ? Files.readAllBytes(Paths.get(feed)) : "not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Serving " + feed + " at http://127.0.0.1:" + port + path);
    }
}
