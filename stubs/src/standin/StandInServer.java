/*
 * Stand-in for the app's REST server, for tests and local runs (the real server can't be had).
 * JDK HttpServer + Gson; all state in memory, loaded from stubs/data.json.
 * It serves every BJAPI endpoint (see StandInApi), the pictures under /Pictures/{User,Agency,Venue,News}/,
 * the event documents under /Documents/Event/ and the two web pages of the More tab.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final StandInApi api;
    private static final String JSON = "application/json; charset=utf-8";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StandInServer(HttpServer http, ExecutorService pool, StandInApi api) {
        this.http = http;
        this.pool = pool;
        this.api = api;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with fresh state from the data file. */
    public static StandInServer start(int port) throws IOException {
        Path data = Paths.get("stubs/data.json").toAbsolutePath();
        StandInApi api = new StandInApi(data);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        StandInServer server = new StandInServer(http, pool, api);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Deletes an event or a news item ("events" / "news") from the state, as the server's admins can. */
    public void remove(String what, int id) {
        api.remove(what, id);
    }

    /** Runs the stand-in alone on 127.0.0.1:8080 until the process is stopped. */
    public static void main(String[] args) {
        try {
            StandInServer server = start(8080);
            System.out.println("Stand-in server running at " + server.url() + " (Ctrl+C to stop)");
            Thread.currentThread().join();
        } catch (IOException e) {
            System.err.println("Could not start the stand-in server: " + e);
            System.exit(1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/Pictures/") || path.startsWith("/Documents/")) {
                serveFile(ex, decode(path));
            } else if (path.equals("/termos-de-uso/app") || path.equals("/politica-de-privacidade/app")) {
                servePage(ex, path.startsWith("/termos") ? "Termos de Uso" : "Política de Privacidade");
            } else {
                try {
                    JsonElement body = api.call(readRequest(ex));
                    send(ex, 200, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
                } catch (ApiError e) {
                    sendError(ex, e.code, e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendError(ex, 500, "Erro interno do servidor.");
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Answers {"code": code, "message": message} with that HTTP status. */
    private void sendError(HttpExchange ex, int code, String message) throws IOException {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        send(ex, code, JSON, gson.toJson(err).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = api.file(path);
        if (data == null) {
            sendError(ex, 404, "Arquivo não encontrado.");
            return;
        }
        send(ex, 200, contentType(path), data);
    }

    private void servePage(HttpExchange ex, String title) throws IOException {
        String text = title.startsWith("Termos")
                ? "Ao usar o aplicativo Lorvevan você concorda em utilizá-lo apenas para organizar e acompanhar eventos."
                : "O Lorvevan guarda apenas os dados necessários para o funcionamento do aplicativo e não os compartilha com terceiros.";
        String html = "<!DOCTYPE html><html lang=\"pt-BR\"><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- request parsing

    /** One API request: method, endpoint name, query/form/multipart fields, files, JSON body, token. */
    static final class Req {
        String method;
        String endpoint;
        String token;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String body = "";

        String str(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        Integer integer(String name) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) return null;
            try {
                return Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Valor inválido para " + name + ".");
            }
        }

        Boolean bool(String name) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) return null;
            return Boolean.valueOf(v.trim());
        }

        void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static Req readRequest(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        r.endpoint = path.replaceAll("^/+|/+$", "");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            auth = auth.trim();
            if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7).trim();
            r.token = auth.isEmpty() ? null : auth;
        }
        parseUrlEncoded(r, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(r, new String(body, StandardCharsets.UTF_8));
        } else if (type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(r, body, type);
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
        }
        return r;
    }

    private static void parseUrlEncoded(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            r.add(k, v);
        }
    }

    /** multipart/form-data: text parts go to params, parts with a filename to files (by part name). */
    private static void parseMultipart(Req r, byte[] body, String type) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) throw new ApiError(400, "Requisição multipart sem boundary.");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = null;
            boolean isFile = false;
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                for (String attr : line.split(";")) {
                    attr = attr.trim();
                    if (attr.startsWith("name=")) name = attr.substring(5).replace("\"", "");
                    if (attr.startsWith("filename=")) isFile = true;
                }
            }
            if (name != null) {
                if (isFile) r.files.put(name, content);
                else r.add(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static byte[] readFile(Path p) {
        try {
            return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** An error answer: HTTP status code with {"code": code, "message": message}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
