/*
 * Stand-in for the app's own backend, which can't be had: a small JDK HTTP server on 127.0.0.1.
 * It keeps its state in memory, seeded from the JSON files in stubs/server/data/, and answers each
 * path that the app calls with results computed from the request and that state, in the app's
 * envelope (result "0" on success, else errorCode and errorMsg). It reads the request's JSON from
 * Volley's form field "Json" or Retrofit's multipart part "Json", and answers in ASCII with \\u
 * escapes, so the app's GB2312 and UTF-8 readers both read it right.
 *
 * Run alone: java -cp target/test-classes:<gson> server.Server [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {

    /** One answered path: computes the reply's data from the call. */
    public interface Handler {
        JsonObject handle(Call call) throws Fail;
    }

    /** One path answered as it is, outside the envelope: computes the body. */
    public interface FileHandler {
        byte[] handle(Server server) throws IOException;
    }

    /** A failure answered in the envelope. */
    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What a handler sees of one request. */
    public static class Call {
        public final Server server;
        public final String path;
        public final JsonObject req;
        public final Map<String, String> form;

        Call(Server server, String path, JsonObject req, Map<String, String> form) {
            this.server = server;
            this.path = path;
            this.req = req;
            this.form = form;
        }

        /** The account that the request's token belongs to; error 999 when the login is not valid. */
        public JsonObject user() throws Fail {
            String token = str("Token");
            String account = token == null ? null : server.tokens.get(token);
            if (account == null) {
                throw new Fail("999", "\u767b\u5f55\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
            }
            return server.data("account").getAsJsonObject("users").getAsJsonObject(account);
        }

        public String str(String name) {
            JsonElement e = req.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int num(String name, int dflt) {
            JsonElement e = req.get(name);
            return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? dflt : e.getAsInt();
        }
    }

    private static final String[] AREAS = {
            "server.AccountApi",
            "server.OrderApi",
            "server.HomeApi",
            "server.HotelApi",
            "server.TaxiApi",
            "server.UserApi",
            "server.TrainApi",
            "server.PayApi",
            "server.CaApi",
    };

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, HttpHandler> files = new HashMap<>();
    private final Map<String, JsonObject> data = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    private int nextId = 1000;

    public Server(int port) throws IOException {
        File dir = new File(new File("stubs", "server"), "data");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".json")) {
                    String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    data.put(f.getName().replace(".json", ""), JsonParser.parseString(text).getAsJsonObject());
                }
            }
        }
        for (String area : AREAS) {
            try {
                Class.forName(area).getMethod("register", Server.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        Server s = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving at " + s.url());
    }

    /** The address to give the app: http://127.0.0.1:port/api/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /** Answers a path, "module_1_x/Method" (the "/api/" around it left out). */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Answers a path outside the API, such as "caVersion.xml", with a body of the content type. */
    public void file(String path, String type, FileHandler handler) {
        files.put(path, ex -> send(ex, type, handler.handle(this)));
    }

    /** The state seeded from data/<name>.json, changed in place by the handlers. */
    public synchronized JsonObject data(String name) {
        return data.get(name);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private void serve(HttpExchange ex) throws IOException {
        HttpHandler file = files.get(ex.getRequestURI().getPath().replaceFirst("^/+", ""));
        if (file != null) {
            file.handle(ex);
            return;
        }
        String path = ex.getRequestURI().getPath().replaceFirst("^/api/", "").replaceFirst("/api/?$", "")
                .replaceAll("/+$", "");
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = type.startsWith("multipart/") ? multipart(body, type) : form(body);
        String json = form.get("Json");
        JsonObject req = json == null ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        JsonObject reply;
        Handler handler = handlers.get(path);
        if (handler == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        try {
            synchronized (this) {
                reply = handler.handle(new Call(this, path, req, form));
            }
            if (!reply.has("result")) {
                reply.addProperty("result", "0");
            }
        } catch (Fail f) {
            reply = new JsonObject();
            reply.addProperty("result", "1");
            reply.addProperty("errorCode", f.code);
            reply.addProperty("errorMsg", f.getMessage());
        }
        send(ex, "application/json", ascii(new Gson().toJson(reply)).getBytes(StandardCharsets.US_ASCII));
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Every character past ASCII written as a \\u escape. */
    static String ascii(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> map = new LinkedHashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.UTF_8);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            map.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return map;
    }
}
