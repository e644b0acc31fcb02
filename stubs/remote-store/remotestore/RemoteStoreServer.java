// Stand-in for the remote stores the app reads from (the app-data endpoint, a Dropbox-style content
// API, plain image URLs): one local HTTP server on 127.0.0.1 serving files from a folder.
// Any non-empty token is accepted.
package remotestore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoteStoreServer {
    private static final Pattern PATH = Pattern.compile("\"path\"\\s*:\\s*\"/?([^\"]*)\"");

    private final File root;
    private final HttpServer server;

    public RemoteStoreServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            System.out.println("remote-store: " + method + " " + path);
            if (method.equals("POST") && path.equals("/v1/app")) {
                app(ex);
            } else if (method.equals("POST") && path.equals("/2/files/download")) {
                download(ex);
            } else if (method.equals("POST") && path.equals("/2/files/upload")) {
                upload(ex);
            } else if (method.equals("GET")) {
                File f = new File(root, path.substring(1));
                if (f.isFile()) {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
                }
            } else {
                send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private void app(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String token = form.get("token");
        if (token == null || token.isEmpty()) {
            send(ex, 403, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        String name = new String(Base64.getMimeDecoder().decode(form.getOrDefault("data", "")), StandardCharsets.UTF_8);
        File f = new File(root, name);
        if (f.isFile()) {
            json(ex, 200, "{\"status\":\"200\",\"data\":\""
                    + Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())) + "\"}");
        } else {
            json(ex, 200, "{\"status\":\"404\"}");
        }
    }

    private void download(HttpExchange ex) throws IOException {
        if (!authorized(ex)) {
            json(ex, 401, "{\"error\":{\".tag\":\"invalid_access_token\"}}");
            return;
        }
        File f = new File(root, argPath(ex));
        if (!f.isFile()) {
            json(ex, 409, "{\"error\":{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}}");
            return;
        }
        // Sends the bytes without the Dropbox-API-Result header, in which Dropbox returns the
        // file's metadata.
        send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    private void upload(HttpExchange ex) throws IOException {
        if (!authorized(ex)) {
            json(ex, 401, "{\"error\":{\".tag\":\"invalid_access_token\"}}");
            return;
        }
        String name = argPath(ex);
        byte[] content = ex.getRequestBody().readAllBytes();
        File f = new File(root, name);
        f.getParentFile().mkdirs();
        // Overwrites any existing file whatever mode Dropbox-API-Arg asks for, and the reply
        // carries only name, path_display and size; in Dropbox's default add mode, an existing
        // path is reported as a conflict, and its metadata has more fields.
        Files.write(f.toPath(), content);
        json(ex, 200, "{\"name\":\"" + f.getName() + "\",\"path_display\":\"/" + name
                + "\",\"size\":" + content.length + "}");
    }

    private static boolean authorized(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") && !auth.substring(7).trim().isEmpty();
    }

    private static String argPath(HttpExchange ex) {
        String arg = ex.getRequestHeaders().getFirst("Dropbox-API-Arg");
        Matcher m = PATH.matcher(arg == null ? "" : arg);
        return m.find() ? m.group(1) : "";
    }

    private static void json(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
