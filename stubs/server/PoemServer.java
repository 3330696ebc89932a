// Stand-in for the poem server that the poem picker asks, which can't be reached here. It serves
// /poetry?count=N&page=P from poems.json beside this file: page P (from 1) of N poems, as JSON
// {"result": [{"title", "writer", "content"}]}. Tests point the app's host at it through the
// JVM's http.proxyHost and http.proxyPort settings.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PoemServer {

    public static HttpServer start(int port) throws IOException {
        JsonArray poems = new Gson().fromJson(
                new String(Files.readAllBytes(Paths.get("stubs/server/poems.json")), StandardCharsets.UTF_8), JsonArray.class);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/poetry", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue[1]);
            }
            int count = Integer.parseInt(query.get("count"));
            int page = Integer.parseInt(query.get("page"));
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * count; i < Math.min(page * count, poems.size()); i++) {
                result.add(poems.get(i));
            }
            JsonObject body = new JsonObject();
            body.add("result", result);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // No connection is kept open, so a stopped server fails the next request at once.
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
