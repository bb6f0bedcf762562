// Stand-in for the app's server (test/dev only): a small HTTP server on 127.0.0.1 built on the JDK's
// com.sun.net.httpserver. It answers the app's /api/ requests from the state it keeps (Api), serves the
// pages its WebViews load (Pages), the quiz page /dt/grxx/, images under /media/ and the apk under /files/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final Charset UTF8 = Charset.forName("UTF-8");
    public static final String DEFAULT_DATA = "stubs/data/server-data.json";

    /** One reply: content type and body. */
    static class Resp {
        final int status;
        final String type;
        final byte[] body;
        Resp(String type, byte[] body) { this(200, type, body); }
        Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** One uploaded file part. */
    static class Upload {
        final String filename;
        final byte[] bytes;
        Upload(String filename, byte[] bytes) { this.filename = filename; this.bytes = bytes; }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Api api;

    private StubServer(int port, String dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api = new Api("http://127.0.0.1:" + server.getAddress().getPort(), dataFile);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port, DEFAULT_DATA);
    }

    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    public String baseUrl() {
        return api.base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("Stand-in server at " + s.baseUrl() + "/ (API under " + s.baseUrl() + "/api/)");
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp r;
        try {
            Map<String, String> p = new HashMap<String, String>();
            Map<String, Upload> files = new HashMap<String, Upload>();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) form(q, p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, files);
            else if (body.length > 0) form(new String(body, UTF8), p);
            List<String> seg = new ArrayList<String>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (s.length() > 0) seg.add(URLDecoder.decode(s, "UTF-8"));
            }
            synchronized (api) {
                r = api.route(seg, p, files);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Resp(500, "text/plain; charset=utf-8", ("error: " + e).getBytes(UTF8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(r.body);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void form(String s, Map<String, String> p) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.length() == 0) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, Upload> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return;
        byte[] d = ("--" + bm.group(1)).getBytes(UTF8), crlf2 = "\r\n\r\n".getBytes(UTF8);
        int i = indexOf(body, d, 0);
        while (i >= 0) {
            int start = i + d.length + 2, next = indexOf(body, d, start);
            if (next < 0) break;
            int h = indexOf(body, crlf2, start);
            if (h < 0 || h > next) break;
            String head = new String(body, start, h - start, UTF8);
            byte[] val = Arrays.copyOfRange(body, h + 4, Math.max(h + 4, next - 2));
            String name = attr(head, "name"), fn = attr(head, "filename");
            if (fn != null) files.put(name == null ? "file" : name, new Upload(fn, val));
            else if (name != null) p.put(name, new String(val, UTF8));
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
