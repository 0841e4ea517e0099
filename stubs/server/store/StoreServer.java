// Stand-in for the app store's server, which can't be had: a tiny local HTTP server
// answering the store API from the files in a data folder (read on every request).
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public final class StoreServer {

    private final File dataDir;

    private StoreServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) and returns it. */
    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StoreServer store = new StoreServer(dataDir);
        server.createContext("/", store::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = start(port, dir);
        System.out.println("Store stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            String m = q.getOrDefault("m", "");
            switch (m) {
                case "signIn" -> signIn(ex, q);
                case "getAppsList" -> appsList(ex, q);
                case "getAppId" -> appId(ex, q);
                case "downloadApp" -> download(ex, q);
                case "checkUpdate" -> checkUpdate(ex, q);
                default -> json(ex, 400, "{\"error\":\"method\"}");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void signIn(HttpExchange ex, Map<String, String> q) throws IOException {
        String login = q.getOrDefault("login", "");
        String password = q.getOrDefault("password", "");
        for (String[] a : readTsv("accounts.tsv")) {
            if (a.length >= 3 && a[0].equals(login) && a[1].equals(password)) {
                String state = a[2].trim();
                if (state.equals("ok")) {
                    json(ex, 200, "{\"token\":\"" + token(login, password) + "\"}");
                } else {
                    json(ex, 200, "{\"error\":" + str(state) + "}");
                }
                return;
            }
        }
        json(ex, 200, "{\"error\":\"cred\"}");
    }

    private void appsList(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!validToken(q.get("token"))) {
            json(ex, 401, "{\"error\":\"token\"}");
            return;
        }
        boolean fr = "fr".equals(q.get("hl"));
        StringBuilder sb = new StringBuilder("[");
        for (String[] a : readTsv("apps.tsv")) {
            if (a.length < 5) {
                continue;
            }
            String changelog = col(a, 5);
            if (fr && !col(a, 6).isEmpty()) {
                changelog = col(a, 6);
            }
            File icon = new File(dataDir, "icons/" + a[0] + ".png");
            String iconB64 = icon.isFile()
                    ? Base64.getEncoder().encodeToString(Files.readAllBytes(icon.toPath())) : "";
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append("{\"id\":").append(Long.parseLong(a[0].trim()))
                    .append(",\"name\":").append(str(a[2]))
                    .append(",\"pkg\":").append(str(a[1]))
                    .append(",\"version\":").append(str(a[3]))
                    .append(",\"platform\":").append(str(a[4]))
                    .append(",\"changelog\":").append(str(changelog))
                    .append(",\"icon\":").append(str(iconB64)).append('}');
        }
        json(ex, 200, sb.append(']').toString());
    }

    private void appId(HttpExchange ex, Map<String, String> q) throws IOException {
        String pkg = q.getOrDefault("pkg", "");
        String id = "0";
        for (String[] a : readTsv("apps.tsv")) {
            if (a.length > 1 && a[1].equals(pkg)) {
                id = String.valueOf(Long.parseLong(a[0].trim()));
                break;
            }
        }
        json(ex, 200, "{\"id\":" + id + "}");
    }

    private void download(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!validToken(q.get("token"))) {
            json(ex, 401, "{\"error\":\"token\"}");
            return;
        }
        String id = q.getOrDefault("appID", "");
        boolean known = false;
        for (String[] a : readTsv("apps.tsv")) {
            known |= a[0].trim().equals(id);
        }
        File apk = new File(dataDir, "packages/" + id + ".apk");
        if (!known || !apk.isFile()) {
            json(ex, 404, "{\"error\":\"notFound\"}");
            return;
        }
        byte[] body = Files.readAllBytes(apk.toPath());
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void checkUpdate(HttpExchange ex, Map<String, String> q) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(new File(dataDir, "store.properties").toPath(),
                StandardCharsets.UTF_8)) {
            p.load(r);
        }
        long latest = toLong(p.getProperty("versionCode"));
        long current = toLong(q.get("v"));
        json(ex, 200, "{\"update\":" + (latest > current)
                + ",\"changelog\":" + str(p.getProperty("changelog", "")) + "}");
    }

    private boolean validToken(String token) throws IOException {
        if (token == null || token.isEmpty()) {
            return false;
        }
        for (String[] a : readTsv("accounts.tsv")) {
            if (a.length >= 3 && a[2].trim().equals("ok") && token(a[0], a[1]).equals(token)) {
                return true;
            }
        }
        return false;
    }

    /** Rows of a TSV data file, header line and blank lines skipped. */
    private List<String[]> readTsv(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8);
        List<String[]> rows = new ArrayList<>();
        for (int i = 1; i < lines.size(); i++) {
            if (!lines.get(i).isBlank()) {
                rows.add(lines.get(i).split("\t", -1));
            }
        }
        return rows;
    }

    private static String col(String[] row, int i) {
        return i < row.length ? row[i] : "";
    }

    private static long toLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String token(String login, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest((login + ":" + password).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A JSON string literal. */
    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
            }
        }
        return sb.append('"').toString();
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
