// Stand-in for the app's backend, ad and risk servers, which do not exist here: one HTTP server
// on loopback that answers every path the app calls, in the shapes the app parses, keeping in
// memory what one call hands to the next. start() points the app's HTTP layer at it.
package standin;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StandInServer {
    private static HttpServer server;

    /** A request as the handlers see it: path, form or query parameters, JSON body and cookies. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        public JSONObject json;

        Request(String path) {
            this.path = path;
        }

        public String param(String name, String def) {
            String value = params.get(name);
            return value == null ? def : value;
        }
    }

    interface Handler {
        JSONObject handle(Request request) throws JSONException;
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    /** Files served as they are: path to content type and bytes. */
    private static final Map<String, Object[]> files = new HashMap<>();

    static {
        Backend.register(routes);
        AdServer.register(routes);
        BidServer.register(routes);
        Game.register(routes);
        Lottery.register(routes);
        Wallet.register(routes);
        Videos.register(routes);
        files.put("/static/image.png", new Object[]{"image/png", png(64, 64, 0xFF3F8FD8)});
        for (String image : new String[]{"sign_in", "signed_in", "task_claim", "tab_video", "tab_video_normal"}) {
            files.put("/static/" + image + ".png", new Object[]{"image/png", resource(image + ".png")});
        }
        files.put("/static/video.mp4", new Object[]{"video/mp4", resource("video.mp4")});
        files.put("/static/template.json", new Object[]{"application/json",
                "{\"md5\":\"5d41402abc4b2a76b9719d911017c592\",\"version\":\"1.0.1\",\"data\":\"<div class='ad'></div>\"}"
                        .getBytes(StandardCharsets.UTF_8)});
        files.put("/static/landing.html", new Object[]{"text/html; charset=utf-8",
                "<html><body><h1>Ad landing page</h1></body></html>".getBytes(StandardCharsets.UTF_8)});
    }

    /** The address the server answers on, for URLs it hands out (images, videos, trackers). */
    public static synchronized String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private StandInServer() {
    }

    /** Starts the server once, on a free loopback port, and sends the app's requests to it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandInServer::serve);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(RetrofitHttpManager.SERVER_PROPERTY, address);
        return address;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(RetrofitHttpManager.SERVER_PROPERTY);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        // The raw target: a path that starts with "//" would otherwise be read as a host.
        String path = exchange.getRequestURI().toString().split("\\?", 2)[0].replaceAll("/+", "/");
        Request request = new Request(path);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        try {
            if (type != null && type.startsWith("application/json")) {
                request.json = new JSONObject(text);
            } else {
                parseForm(text, request.params);
            }
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2) {
                        request.cookies.put(kv[0], kv[1]);
                    }
                }
            }
            Object[] file = files.get(path);
            if (file != null) {
                // Names the file, as a download would be named (the app's video download reads it).
                exchange.getResponseHeaders().set("Content-Disposition", "inline; filename=" + path.substring(path.lastIndexOf('/') + 1));
                sendBytes(exchange, 200, (String) file[0], (byte[]) file[1]);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, "{\"code\":0,\"message\":\"no such path " + path + "\"}");
                return;
            }
            JSONObject answer = handler.handle(request);
            send(exchange, 200, answer.toString());
        } catch (JSONException e) {
            send(exchange, 400, "{\"code\":0,\"message\":\"bad request\"}");
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        sendBytes(exchange, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] resource(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            return readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG of one solid colour (ARGB). */
    static byte[] png(int width, int height, int argb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(argb >> 16 & 0xFF);
                raw.write(argb >> 8 & 0xFF);
                raw.write(argb & 0xFF);
                raw.write(argb >>> 24);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height);
        header.put((byte) 8).put((byte) 6).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", header.array());
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(packed)) {
            deflater.write(raw.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 1).put("message", "ok").put("data", data == null ? new JSONObject() : data);
    }

    static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("code", 0).put("message", message);
    }

    static JSONArray array(JSONObject... items) {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(item);
        }
        return array;
    }
}
