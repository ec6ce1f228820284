// Stand-in server (stubs/server): not the real lyric list host, api.soundcloud.com or the lyric
// pages, which can't be had here. It serves the files of stubs/server/data by their path, and
// answers /tracks.json?q=...&limit=... by searching data/tracks.json: a track matches when its
// title holds every word of q. It listens on 127.0.0.1 at the port of the JVM's http.proxyPort,
// so the app's http://api.soundcloud.com and lyric page links reach it as their proxy.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer implements HttpHandler {
    private static final File DATA = new File("stubs/server/data");
    private static final int DEFAULT_LIMIT = 50;

    private StubServer() {
    }

    /** Starts the server once per JVM; later calls, from any class loader, do nothing. */
    public static void start() throws IOException {
        synchronized (System.getProperties()) {
            if (System.getProperty("stubserver.started") != null) {
                return;
            }
            int port = Integer.parseInt(System.getProperty("http.proxyPort", "18765"));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new StubServer());
            server.start();
            System.setProperty("stubserver.started", "true");
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (path.equals("/tracks.json")) {
                body = search(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(DATA, path);
                if (path.contains("..") || !file.isFile()) {
                    status = 404;
                    body = "Not Found".getBytes(StandardCharsets.UTF_8);
                } else {
                    body = Files.readAllBytes(file.toPath());
                }
            }
        } catch (JSONException | NumberFormatException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String search(String rawQuery) throws IOException, JSONException {
        String q = "";
        int limit = DEFAULT_LIMIT;
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (kv[0].equals("q")) {
                q = value;
            } else if (kv[0].equals("limit")) {
                limit = Integer.parseInt(value);
            }
        }
        String[] words = q.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JSONArray tracks = new JSONArray(new String(
                Files.readAllBytes(new File(DATA, "tracks.json").toPath()), StandardCharsets.UTF_8));
        JSONArray found = new JSONArray();
        for (int i = 0; i < tracks.length() && found.length() < limit; i++) {
            JSONObject track = tracks.getJSONObject(i);
            String title = track.getString("title").toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= title.contains(word);
            }
            if (all) {
                found.put(track);
            }
        }
        return found.toString();
    }
}
