// Stand-in for the app's two web hosts, which can't be reached here: the score server
// (www.scores.example) and the app maker's site (www.appmaker.example, remote settings page and
// background pictures). A hosts file (stubs/web/hosts) points both names at 127.0.0.1, where this
// server listens. It keeps the grades posted while it runs and serves files from stubs/web/files.
// Run: java stubs/web/WebStandIn.java [port]   (80 by default)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebStandIn {
    static final String SCORES = "/app_score/eng2000_words/";
    static final Path FILES = Path.of("stubs", "web", "files");
    static final List<Map<String, String>> grades = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WebStandIn::handle);
        server.start();
        System.out.println("web stand-in listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals(SCORES + "post_rcv.php") && ex.getRequestMethod().equals("POST")) {
                Map<String, String> g = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                long n;
                synchronized (grades) {
                    grades.add(g);
                    n = grades.stream().filter(x -> sameLevel(x, g.get("tb_no"), g.get("level"))).count();
                }
                send(ex, 200, "text/plain", ("ok," + n).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(SCORES + "index.php")) {
                Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                send(ex, 200, "text/html; charset=utf-8", board(q.get("tb_no"), q.get("lev")).getBytes(StandardCharsets.UTF_8));
            } else {
                Path f = FILES.resolve(path.substring(1)).normalize();
                if (f.startsWith(FILES) && Files.isRegularFile(f)) {
                    String type = f.toString().endsWith(".htm") ? "text/html; charset=utf-8" : "image/jpeg";
                    send(ex, 200, type, Files.readAllBytes(f));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", ("bad request: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static boolean sameLevel(Map<String, String> g, String tb, String lev) {
        return String.valueOf(g.get("tb_no")).equals(tb) && String.valueOf(g.get("level")).equals(lev);
    }

    // The grades posted for one book and level, best first.
    static String board(String tb, String lev) {
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (grades) {
            for (Map<String, String> g : grades) if (sameLevel(g, tb, lev)) rows.add(g);
        }
        rows.sort((a, b) -> Double.compare(grade(b), grade(a)));
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>Book ")
                .append(esc(tb)).append(", level ").append(esc(lev)).append("</h3><ol>");
        for (Map<String, String> g : rows) {
            sb.append("<li>").append(esc(g.get("nm"))).append(" (").append(esc(g.get("cty"))).append(", ")
                    .append(esc(g.get("cntry_txt"))).append("): ").append(esc(g.get("grd"))).append("</li>");
        }
        return sb.append("</ol></body></html>").toString();
    }

    static double grade(Map<String, String> g) {
        try {
            return Double.parseDouble(g.get("grd"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
