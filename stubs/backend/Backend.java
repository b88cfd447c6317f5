/*
 * start copies the seed file and, once per JVM, opens an HttpServer on a free loopback port whose
 * /status/ handler answers each request through reply. reply decodes the query, finds the account
 * matching username and password, then branches on the path's last segment: login.php, the two
 * list calls built by pick, or one server by id. Any other path gets 404 with no body. Later
 * starts only reset DATA, since API reads the address once.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the real server-status backend, which can't be had here. It serves the app's four
 * calls on 127.0.0.1 from DATA, a copy of stubs/servers.json (accounts and their servers), read anew
 * on each request, so that a run can take a server offline by editing it.
 */
public class Backend {

    public static final Path DATA = Paths.get("target", "servers.json");

    /**
     * Lays DATA anew from stubs/servers.json and, once in a JVM, starts serving it on a free port and
     * points the app's address setting, serverstatus.url, at it.
     */
    public static void start() throws IOException {
        Files.copy(Paths.get("stubs", "servers.json"), DATA, StandardCopyOption.REPLACE_EXISTING);
        if (System.getProperty("serverstatus.url") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/status/", exchange -> {
            JsonElement reply = reply(exchange.getRequestURI());
            byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("serverstatus.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/status/");
    }

    /** The reply to a call, as the account that its username and password name sees it; null for no such call. */
    static JsonElement reply(URI uri) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        JsonObject account = null;
        try (Reader reader = Files.newBufferedReader(DATA)) {
            for (JsonElement each : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject candidate = each.getAsJsonObject();
                if (candidate.get("username").getAsString().equals(query.get("username")) && candidate.get("password").getAsString().equals(query.get("password"))) {
                    account = candidate;
                }
            }
        }
        JsonArray servers = account == null ? new JsonArray() : account.getAsJsonArray("servers");
        JsonObject reply = new JsonObject();
        switch (uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1)) {
            case "login.php":
                reply.addProperty("succes", account == null ? 0 : 1);
                if (account != null) {
                    reply.add("id", account.get("id"));
                }
                return reply;
            case "myserverlist.php":
                return pick(servers, "id", "online", "ip", "hostname", "game", "num_players", "max_players");
            case "myservicelist.php":
                return pick(servers, "id", "online", "hostname");
            case "myserverstatus.php":
                for (JsonElement each : servers) {
                    if (each.getAsJsonObject().get("id").getAsString().equals(query.get("id"))) {
                        reply = each.getAsJsonObject().deepCopy();
                        reply.remove("id");
                        reply.addProperty("error", 0);
                        return reply;
                    }
                }
                reply.addProperty("error", 1);
                reply.addProperty("message", account == null ? "Wrong username or password" : "No such server on this account");
                return reply;
            default:
                return null;
        }
    }

    private static JsonArray pick(JsonArray servers, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonElement each : servers) {
            JsonObject entry = new JsonObject();
            for (String key : keys) {
                entry.add(key, each.getAsJsonObject().get(key));
            }
            list.add(entry);
        }
        return list;
    }
}
