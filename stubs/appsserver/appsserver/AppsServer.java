/*
 * Stand-in for the remote apps server that the start-up screens ask for their settings and the
 * more-apps list; that server can't be had here. It uses only the JDK and serves what apps.json,
 * beside this folder, holds. Run alone: java -cp target/test-classes appsserver.AppsServer PORT
 */
package appsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppsServer {
    public static final Path DATA = Paths.get("stubs/appsserver/apps.json");
    private final HttpServer server;
    private final String data;

    /** Serves DATA on 127.0.0.1; port 0 takes a free one. */
    public AppsServer(int port, String appsFolder, String settingsPath, String moreAppsPath) throws IOException {
        data = new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/" + appsFolder + settingsPath, this::settings);
        server.createContext("/" + appsFolder + moreAppsPath, this::moreApps);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AppsServer server = new AppsServer(Integer.parseInt(args[0]), "my_apps", "/globalsettings.php", "/globalmoreapp.php");
        System.out.println("apps server stand-in at " + server.baseUrl());
    }

    /** The address to put in AppSettings.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** POST with the form field packagename: the settings stored for that package, none for another. */
    private void settings(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = null;
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("packagename")) {
                packageName = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            }
        }
        String settings = packageName == null ? null : valueOf(valueOf(data, "settings"), packageName);
        answer(exchange, 200, "{\"globalappdata\":[" + (settings == null ? "" : settings) + "]}");
    }

    private void moreApps(HttpExchange exchange) throws IOException {
        answer(exchange, 200, "{\"moreapp\":" + valueOf(data, "moreapp") + "}");
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The text of the object or array that the key names in the JSON text, found by matching its
     * brackets outside strings; null when the key is absent.
     */
    static String valueOf(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*([\\[{])").matcher(json);
        if (!m.find()) {
            return null;
        }
        int start = m.start(1);
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '[' || c == '{') {
                depth++;
            } else if ((c == ']' || c == '}') && --depth == 0) {
                return json.substring(start, i + 1);
            }
        }
        return null;
    }
}
