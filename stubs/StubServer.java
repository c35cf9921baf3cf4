package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared plumbing of the stand-ins in stubs/: an HTTP server on 127.0.0.1 that keeps every request it is
 * sent (calls) and answers each through the stand-in's handle().
 */
public abstract class StubServer {

    /** One request received. */
    public static class Call {
        public String method;
        public String path;
        public String query;
        public Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One answer. */
    public static class Answer {
        public int status = 200;
        public String contentType = "application/json;charset=UTF-8";
        public Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public static Answer of(String text) {
            Answer answer = new Answer();
            answer.body = text.getBytes(StandardCharsets.UTF_8);
            return answer;
        }
    }

    public final List<Call> calls = new CopyOnWriteArrayList<>();

    private HttpServer server;

    protected abstract Answer handle(Call call) throws Exception;

    /** Starts on the port (0: a free one). */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath();
            call.query = exchange.getRequestURI().getRawQuery();
            // Only the first value of each request header is kept, under its lowercased name,
            // whereas the library's Headers keeps every value.
            exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
            call.body = exchange.getRequestBody().readAllBytes();
            calls.add(call);
            Answer answer;
            try {
                answer = handle(call);
            } catch (Exception e) {
                answer = Answer.of(String.valueOf(e));
                answer.status = 500;
            }
            answer.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        });
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
