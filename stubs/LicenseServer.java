/*
 * Stand-in for the license server, which can't be had: it answers the license
 * client's pages on localhost and refuses every license check.
 * Run: java stubs/LicenseServer.java [port]   (port 8765 by default)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LicenseServer {
    private static int users;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", LicenseServer::answer);
        server.start();
        System.out.println("License server stand-in on http://localhost:" + port + "/");
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String page;
        if (path.equals("check")) {
            page = "This copy is not licensed.\nlink|Login|" + base + "login\n";
        } else if (path.equals("login") && exchange.getRequestMethod().equals("POST")) {
            String user = form.getOrDefault("user", "");
            if (user.isEmpty()) {
                page = "Please enter your user name.\n" + loginForm(base);
            } else {
                page = "user|" + user + "|" + form.getOrDefault("password", "") + "|" + (++users) + "\nWelcome " + user + "!\n";
            }
        } else if (path.equals("login")) {
            page = loginForm(base);
        } else if (path.equals("help")) {
            page = "Help\nStart checks your license.\nLogin with your user name and password to register.\n";
        } else if (path.equals("community")) {
            page = "Community\nlink|Help|" + base + "help\nlink|Login|" + base + "login\n";
        } else if (path.equals("exit")) {
            page = "Goodbye!\n";
        } else {
            page = "Page not found.\n";
        }
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String loginForm(String base) {
        return "Login\nform|post|" + base + "login\nfield|user|User\nfield|password|Password\nsubmit|Login\n";
    }

    private static Map<String, String> parse(String data) {
        Map<String, String> values = new HashMap<>();
        for (String pair : data.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
