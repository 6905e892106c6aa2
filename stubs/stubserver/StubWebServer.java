// Stand-in for the random quote, fact and affirmation web services (not reachable here): a small
// HTTP server on 127.0.0.1:8089 that answers GET /quote, /fact and /affirmation with one random
// entry of its own data (the class path resource /data/web-data.json, from stubs/data), as JSON:
// {"content", "author"}, {"text"} and {"affirmation"}. The overlay stubs/res/values/strings.xml
// points the app's URL strings at it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Serves requests one at a time on a daemon thread. start loads the data once, binds the port and
 * runs the accept loop; stop closes the socket, which makes accept throw and ends that loop. Each
 * connection is read up to the blank line after its headers, answered at most once, then closed.
 * The query string and leading slash are dropped to find the data key. A method other than GET
 * gets 405, and an unknown key or empty array gets 404.
 */
public final class StubWebServer {
    public static final int PORT = 8089;
    private static final String DATA = "/data/web-data.json";
    private static final Random random = new Random();
    private static ServerSocket serverSocket;
    private static JsonObject data;

    private StubWebServer() {
    }

    /** Starts listening on 127.0.0.1:PORT; does nothing when already started. */
    public static synchronized void start() {
        if (serverSocket != null) {
            return;
        }
        if (data == null) {
            data = loadData();
        }
        final ServerSocket socket;
        try {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot listen on 127.0.0.1:" + PORT, e);
        }
        serverSocket = socket;
        Thread thread = new Thread(() -> serve(socket), "StubWebServer");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
                // already closed
            }
            serverSocket = null;
        }
    }

    private static void serve(ServerSocket socket) {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(5000);
                answer(client);
            } catch (IOException e) {
                // a closed server socket ends the loop; a broken client is dropped
            }
        }
    }

    private static void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        if (requestLine == null) {
            return;
        }
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // the headers are not needed
        }
        String[] parts = requestLine.split(" ");
        String path = parts.length > 1 ? parts[1] : "/";
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        JsonArray entries = path.length() > 1 && data.has(path.substring(1)) ? data.getAsJsonArray(path.substring(1)) : null;
        if (!"GET".equals(parts[0])) {
            respond(client, "405 Method Not Allowed", error("Only GET is served"));
        } else if (entries == null || entries.size() == 0) {
            respond(client, "404 Not Found", error("Nothing at " + path));
        } else {
            respond(client, "200 OK", entries.get(random.nextInt(entries.size())).toString());
        }
    }

    private static String error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return json.toString();
    }

    private static void respond(Socket client, String status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        OutputStream out = client.getOutputStream();
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static JsonObject loadData() {
        InputStream in = StubWebServer.class.getResourceAsStream(DATA);
        if (in == null) {
            throw new IllegalStateException("Web data " + DATA + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read web data " + DATA, e);
        }
    }
}
