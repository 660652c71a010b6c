package com.Spark.Cloud.apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the platform's API server (not the real one): a plain loopback HTTP server that
 * answers NetHander's calls. POST /Name.ashx answers the file Name.json from the data folder
 * (stubs/api, or the system property spark.api.data) as is — a full ResponseDao whose Data is a
 * JSON text; "${BASE}" in a file becomes this server's address. Unknown names get 404. As a
 * billing stand-in its UpdatePlayTime answer is unpaid (IsFree false, no balance). Every request
 * is recorded (path + body) for a run or test to read.
 *
 * <pre>
 * ApiStubServer api = new ApiStubServer(0).start();   // 0 = a free port
 * NetHander.baseUrl = api.url();                       // "http://<loopback>:PORT/"
 * ... api.requests() / api.bodyOf("GetGameSetting.ashx") ...
 * api.stop();
 * </pre>
 */
public class ApiStubServer {

    /** One received request. */
    public static class Request {
        public final String path;
        public final String body;

        Request(String path, String body) {
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    private final int requestedPort;
    private final File dataDir;
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, String> answers = new HashMap<>();
    private HttpServer server;

    public ApiStubServer(int port) {
        this(port, new File(System.getProperty("spark.api.data", "stubs/api")));
    }

    public ApiStubServer(int port, File dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
    }

    public ApiStubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base address with a trailing slash, for NetHander.baseUrl. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    /** Answers this endpoint name (e.g. "UpdatePlayTime.ashx") with the given text instead of its file. */
    public synchronized void answer(String name, String json) {
        answers.put(name, json);
    }

    /** Requests received so far, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Body of the last request to this endpoint name (e.g. "UpdatePlayTime.ashx"), or null. */
    public synchronized String bodyOf(String name) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals("/" + name)) {
                return requests.get(i).body;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (this) {
            requests.add(new Request(path, body));
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        File file = new File(dataDir, (dot > 0 ? name.substring(0, dot) : name) + ".json");
        byte[] answer;
        int status;
        String given;
        synchronized (this) {
            given = answers.get(name);
        }
        if (given != null || (!name.isEmpty() && file.isFile())) {
            String text = given != null ? given : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            answer = text.replace("${BASE}", url()).getBytes(StandardCharsets.UTF_8);
            status = 200;
        } else {
            answer = ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
