/*
 * Replacement for the shop server the app talks to (ShopApi over retrofit), which cannot be had.
 * A small working server on the JDK's HttpServer: an in-memory Store loaded from a JSON data file,
 * request fields as the app's wrappers send them, the app's response wrappers. Endpoint groups are
 * the classes of this package whose names end in "Endpoints"; each registers its paths.
 */
package com.elvator.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {
    /** Answers one request: a String is sent as it is, bytes as a file, null as not found, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A group of endpoints; needs a public no-argument constructor. */
    public interface Endpoints {
        void register(ShopServer server);
    }

    private final Map<String, Handler> routes = new HashMap<>();
    /** Requests being answered, and when the last one came or ended: a client waits on these to settle. */
    public static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    public static volatile long lastActivity;
    /** The SMS network: takes each text sent to a phone number (tel, text); unset, texts only go to the log. */
    public static volatile java.util.function.BiConsumer<String, String> smsGateway;
    private HttpServer http;
    private ExecutorService executor;
    private Store store;

    /** Loads the data file, registers every endpoint group and listens on a free loopback port. */
    public int start(String dataFile) throws Exception {
        store = new Store(dataFile);
        File dir = new File(ShopServer.class.getResource("ShopServer.class").toURI()).getParentFile();
        String[] names = dir.list((d, n) -> n.endsWith("Endpoints.class") && !n.contains("$"));
        Arrays.sort(names);
        for (String name : names) {
            String cls = ShopServer.class.getPackage().getName() + "." + name.substring(0, name.length() - 6);
            ((Endpoints) Class.forName(cls).getDeclaredConstructor().newInstance()).register(this);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        log("listening on port " + http.getAddress().getPort() + " with " + routes.size() + " routes");
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
        }
    }

    public Store store() {
        return store;
    }

    /** path without the leading slash, e.g. "api/shop/index.do"; "PUT *" takes every PUT; each path once. */
    public void route(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("two endpoint groups answer " + path);
        }
    }

    public static void log(String line) {
        System.out.println("[shop-server] " + line);
    }

    /** Sends an SMS: logged, and handed to the SMS network when one is set. */
    public static void sms(String tel, String text) {
        log("SMS to " + tel + ": " + text);
        if (smsGateway != null) {
            smsGateway.accept(tel, text);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        lastActivity = System.currentTimeMillis();
        try {
            answer(exchange);
        } finally {
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        java.net.URI uri = exchange.getRequestURI();
        // A path that starts with "//" is read with its first part as a host: that part goes back in front.
        String path = ((uri.getRawAuthority() == null ? "" : uri.getRawAuthority()) + uri.getPath()).replaceFirst("^/+", "");
        String method = exchange.getRequestMethod();
        Handler handler = routes.get(path);
        if (handler == null) {
            handler = routes.get(method + " *");
        }
        int status = 200;
        Object answer;
        try {
            Request request = new Request(this, exchange, path);
            log(method + " " + path + " " + request.fields().keySet());
            if (handler == null) {
                status = 404;
                answer = Reply.error(404, "no such endpoint: " + path);
            } else {
                synchronized (store) {
                    answer = handler.handle(request);
                }
                if (answer == null) {
                    status = 404;
                    answer = Reply.error(404, "not found: " + path);
                }
            }
        } catch (ApiException e) {
            answer = Reply.error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = Reply.error(500, "服务器错误：" + e);
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : (answer instanceof String ? (String) answer
                : JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? (path.endsWith(".wav") ? "audio/wav" : "image/png") : answer instanceof String ? (((String) answer).startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8") : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Thrown by a handler to answer with a business error: {"code": code, "result": message}. */
    public static class ApiException extends Exception {
        final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
