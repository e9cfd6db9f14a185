/*
 * Stand-in for the promoted-apps server, which can't be had: it serves the made-up feed in
 * feed.json at /exit_11/<app id>, as the exit screen asks for it, and each icon at /images/<name>
 * as a small PNG of one solid colour that it makes from the name, so that icons can be told apart.
 *
 * Run from the project's root: java stubs/catalog/CatalogServer.java PORT [FEED] [APP_ID]
 * and start the app with -Dcatalog.url=http://127.0.0.1:PORT/
 */
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import javax.imageio.ImageIO;

public class CatalogServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String feed = args.length > 1 ? args[1] : "stubs/catalog/feed.json";
        String path = "/exit_11/" + (args.length > 2 ? args[2] : "rentetor.mynameringtonemaker");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String asked = exchange.getRequestURI().getPath();
            boolean found = asked.equals(path);
            boolean icon = asked.startsWith("/images/") && asked.length() > "/images/".length();
            byte[] body = found ? Files.readAllBytes(Paths.get(feed)) : icon ? square(asked.substring(8)) : "not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : icon ? "image/png" : "text/plain");
            exchange.sendResponseHeaders(found || icon ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Serving " + feed + " at http://127.0.0.1:" + port + path);
    }

    /**
     * A 48-pixel square PNG in one colour, taken from the name's hash.
     */
    static byte[] square(String name) throws java.io.IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[48 * 48];
        Arrays.fill(pixels, name.hashCode() * 0x9E3779B1 & 0xFFFFFF);
        image.setRGB(0, 0, 48, 48, pixels, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
