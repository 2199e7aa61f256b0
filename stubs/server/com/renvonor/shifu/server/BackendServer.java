/*
 * Backend replacement: the worker API the app talks to, which can't be had here. A JDK HttpServer on
 * a free loopback port, state in memory (Store), seeded from the data files in seed/. start() points
 * the HTTP stand-ins at it through the system property "shifu.server", and stands in for the plain-HTTP
 * image hosts as the JVM's HTTP proxy (the image loaders' requests arrive with the host's path). Each
 * area registers its endpoints in register().
 */
package com.renvonor.shifu.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    static final Charset UTF8 = Charset.forName("UTF-8");

    /** An endpoint answering a JSON body with a JSON envelope. */
    public interface Endpoint {
        JSONObject handle(Store store, JSONObject body);
    }

    /** An endpoint answering the raw request (uploads, downloads). */
    public interface RawEndpoint {
        void handle(Store store, HttpExchange exchange, byte[] body) throws IOException;
    }

    private static BackendServer running;

    private final HttpServer server;
    private final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, RawEndpoint> rawEndpoints = new HashMap<>();
    private RawEndpoint files;

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        server.start();
    }

    /** The endpoints of every area. */
    private void register() {
        CoreEndpoints.register(this);
        MainEndpoints.register(this);
        MsgEndpoints.register(this);
        MineEndpoints.register(this);
        BranchEndpoints.register(this);
        IncomeEndpoints.register(this);
        JobEndpoints.register(this);
        BranchOrderEndpoints.register(this);
    }

    /**
     * Starts the server once, points "shifu.server" and the HTTP proxy at it and resets its state to the
     * seed and its endpoints to the areas' own (a test may answer a path its own way). The income page's
     * date host is left out of the proxy: the cash days follow the real date.
     */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("shifu.server", running.origin());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "www.baidu.com");
        running.register();
        running.store.reset();
        return running;
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** Adds a seed file (seed/<name>.json) to the state that every reset loads. */
    public void seed(String name) {
        store.addSeed(name);
    }

    /** Registers an endpoint of the worker API, by its path after /v1/api/. */
    public void api(String path, Endpoint endpoint) {
        endpoints.put("/v1/api/" + path, endpoint);
    }

    /** Registers a raw endpoint by its full path; a path ending in / takes every path under it ("/" itself only the root). */
    public void raw(String path, RawEndpoint endpoint) {
        rawEndpoints.put(path, endpoint);
    }

    /** Registers the endpoint that answers a GET no other endpoint takes (the files the server holds). */
    public void files(RawEndpoint endpoint) {
        files = endpoint;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            synchronized (store) {
                RawEndpoint raw = rawEndpoints.get(path);
                if (raw == null) {
                    for (Map.Entry<String, RawEndpoint> entry : rawEndpoints.entrySet()) {
                        if (entry.getKey().endsWith("/") && entry.getKey().length() > 1 && path.startsWith(entry.getKey())) {
                            raw = entry.getValue();
                        }
                    }
                }
                if (raw != null) {
                    raw.handle(store, exchange, body);
                    return;
                }
                Endpoint endpoint = endpoints.get(path);
                if (endpoint == null && files != null && "GET".equals(exchange.getRequestMethod())) {
                    files.handle(store, exchange, body);
                    return;
                }
                if (endpoint == null) {
                    send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(UTF8));
                    return;
                }
                String text = new String(body, UTF8);
                JSONObject request = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
                JSONObject answer = endpoint.handle(store, request);
                send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(UTF8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        }
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- envelopes, as the entity classes read them: {code, msg, result}; lists as result.list ----

    public static JSONObject ok(Object result) {
        JSONObject answer = new JSONObject();
        answer.put("code", "1");
        answer.put("msg", "成功");
        if (result != null) {
            answer.put("result", result);
        }
        return answer;
    }

    public static JSONObject okList(java.util.List<?> list) {
        JSONObject result = new JSONObject();
        result.put("list", list);
        return ok(result);
    }

    public static JSONObject fail(String msg) {
        return fail("0", msg);
    }

    public static JSONObject fail(String code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    /** The answer to a token the server does not know (ErrorCodes: 12001). */
    public static JSONObject tokenExpired() {
        return fail("12001", "登录已失效，请重新登录");
    }
}
