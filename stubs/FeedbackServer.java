// Stand-in for the feedback server (outside code, not served here): the app's ApiService posts
// FeedbackBody JSON to feedback/{version}.json. Each POST body is stored in memory under its path;
// a GET of the same path returns the stored bodies as a JSON array.
// Run: java stubs/FeedbackServer.java [port]   (default 8089, the app's api_base_url)
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Map<String, List<String>> stored = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/feedback/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            String answer;
            synchronized (stored) {
                if ("POST".equals(exchange.getRequestMethod())) {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    stored.computeIfAbsent(path, key -> new ArrayList<>()).add(body);
                    System.out.println("POST " + path + " " + body);
                    answer = "{}";
                } else if ("GET".equals(exchange.getRequestMethod())) {
                    answer = "[" + String.join(",", stored.getOrDefault(path, new ArrayList<>())) + "]";
                } else {
                    status = 405;
                    answer = "{}";
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Feedback server on http://localhost:" + port + "/");
    }
}
