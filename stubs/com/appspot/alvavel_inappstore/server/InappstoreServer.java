// Stands in for the inappstore Endpoints backend (appspot): an in-memory entity store on
// 127.0.0.1 answering the Inappstore client, plus static files (product and character images).
package com.appspot.alvavel_inappstore.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;

public class InappstoreServer {

    private static final String API = "/_ah/api/inappstore/v1/";
    private static final String ENTITY = API + "entity/";
    private static final String FILES = "/files/";

    /** Entities by key, in insertion order; a query keeps those of its kind. */
    private final Map<String, JsonObject> mEntities = new LinkedHashMap<>();
    private final Gson mGson = new Gson();
    private final HttpServer mServer;
    private final File mFolder;

    private InappstoreServer(HttpServer server, File folder) {
        mServer = server;
        mFolder = folder;
    }

    /** Starts on 127.0.0.1:port (0 = a free port); the folder, if any, is served under /files/. */
    public static InappstoreServer start(int port, File folderOrNull) {
        try {
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            InappstoreServer server = new InappstoreServer(http, folderOrNull);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/_ah/api/";
    }

    public String getFileUrl(String name) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + FILES + name;
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(FILES) && method.equals("GET")) {
                sendFile(exchange, path.substring(FILES.length()));
            } else if (path.equals(API + "query") && method.equals("POST")) {
                send(exchange, 200, Map.of("items", query(readObject(exchange))));
            } else if (path.equals(API + "entity") && method.equals("POST")) {
                send(exchange, 200, create(readObject(exchange)));
            } else if (path.startsWith(ENTITY) && method.equals("GET")) {
                send(exchange, 200, find(path.substring(ENTITY.length())).deepCopy());
            } else if (path.startsWith(ENTITY) && method.equals("DELETE")) {
                String key = path.substring(ENTITY.length());
                find(key);
                mEntities.remove(key);
                send(exchange, 200, Map.of("text", key));
            } else {
                throw new HttpError(404, "Not found: " + method + " " + path);
            }
        } catch (HttpError e) {
            sendError(exchange, e.code, e.getMessage());
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            sendError(exchange, 400, "Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 500, String.valueOf(e));
        }
    }

    /** The entities of the form's kind matching all its filters, which must all be EQ. */
    private JsonArray query(JsonObject form) {
        String kind = string(form.get("kind"));
        JsonElement filters = form.get("filters");
        JsonArray list = filters == null || filters.isJsonNull() ? new JsonArray()
                : filters.getAsJsonArray();
        for (JsonElement filter : list) {
            JsonObject f = filter.getAsJsonObject();
            if (!"EQ".equals(string(f.get("operator"))) || string(f.get("field")) == null) {
                throw new HttpError(400, "Unsupported filter: " + f);
            }
        }
        if (kind == null) {
            throw new HttpError(400, "The query has no kind");
        }
        JsonArray items = new JsonArray();
        for (JsonObject entity : mEntities.values()) {
            boolean match = kind.equals(string(entity.get("kind")));
            for (JsonElement filter : list) {
                JsonObject f = filter.getAsJsonObject();
                String value = string(entity.get(string(f.get("field"))));
                match &= value != null && value.equals(string(f.get("value")));
            }
            if (match) {
                items.add(entity.deepCopy());
            }
        }
        return items;
    }

    /** Like a datastore put: a key the entity carries is kept (replacing its entity), else new. */
    private JsonObject create(JsonObject entity) {
        if (string(entity.get("kind")) == null) {
            throw new HttpError(400, "The entity has no kind");
        }
        String key = string(entity.get("key"));
        entity.addProperty("key", key == null || key.isEmpty() ? UUID.randomUUID().toString() : key);
        mEntities.put(entity.get("key").getAsString(), entity);
        return entity.deepCopy();
    }

    private JsonObject find(String key) {
        JsonObject entity = mEntities.get(key);
        if (entity == null) {
            throw new HttpError(404, "No entity with key " + key);
        }
        return entity;
    }

    /** A JSON value as a string (numbers as sent), null when missing or null. */
    private static String string(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static JsonObject readObject(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        File file = mFolder == null || name.isEmpty() || name.startsWith(".") || name.contains("/")
                || name.contains("\\") ? null : new File(mFolder, name);
        if (file == null || !file.isFile()) {
            throw new HttpError(404, "No file " + name);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(exchange, 200, type == null ? "application/octet-stream" : type,
                Files.readAllBytes(file.toPath()));
    }

    private void sendError(HttpExchange exchange, int code, String message) throws IOException {
        send(exchange, code, Map.of("error", Map.of("code", code, "message", message)));
    }

    private void send(HttpExchange exchange, int code, Object json) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8",
                mGson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Args: PORT [FOLDER]. Prints the root URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File folder = args.length > 1 ? new File(args[1]) : null;
        System.out.println(start(port, folder).getRootUrl());
        new CountDownLatch(1).await();
    }
}
