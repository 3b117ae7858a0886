package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend server: a small HTTP server on loopback, port 8089, serving from
 * data.txt beside this file (one "key json" record a line) and the pictures in img/.
 * GET /home, GET /seckill, GET /products?type=T&page=P (PAGE_SIZE a page), GET /img/NAME.
 * "{host}" in the data becomes this server's address. Run from the project's root:
 * java stubs/backend/Server.java
 */
public class Server {
    static final int PAGE_SIZE = 6;

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get("stubs/backend");
        List<String> lines = Files.readAllLines(dir.resolve("data.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            byte[] body = null;
            if (path.startsWith("/img/")) {
                Path file = dir.resolve("img").resolve(Paths.get(path).getFileName());
                body = Files.exists(file) ? Files.readAllBytes(file) : null;
            } else if (path.equals("/products") && query != null) {
                List<String> items = new ArrayList<>();
                String key = "product " + param(query, "type") + " ";
                for (String line : lines) {
                    if (line.startsWith(key)) {
                        items.add(line.substring(key.length()));
                    }
                }
                int from = Math.min((Integer.parseInt(param(query, "page")) - 1) * PAGE_SIZE, items.size());
                body = json(exchange.getRequestHeaders().getFirst("Host"),
                        "[" + String.join(",", items.subList(from, Math.min(from + PAGE_SIZE, items.size()))) + "]");
            } else {
                for (String line : lines) {
                    if (line.startsWith(path.substring(1) + " ")) {
                        body = json(exchange.getRequestHeaders().getFirst("Host"), line.substring(path.length()));
                    }
                }
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.out.println("Backend stand-in on http://127.0.0.1:8089/");
    }

    static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    static byte[] json(String host, String json) {
        return json.replace("{host}", "http://" + host).getBytes(StandardCharsets.UTF_8);
    }
}
