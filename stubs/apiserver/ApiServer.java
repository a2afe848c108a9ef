/*
 * Stand-in for the app's API server, which can't be had here. It serves the calls of
 * com.veltaren.android.client.UdemyAPI over HTTP from a JSON data file (users, courses with their
 * lectures and article assets, who is enrolled in what), keeps sign-ups and issued tokens in memory,
 * answers a user call without a valid bearer token with 405, and prints each event and lecture
 * completion it receives.
 * Run: java apiserver.ApiServer DATA_FILE [PORT]
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    /** An answer with an HTTP error status. */
    static class Status extends RuntimeException {
        final int code;

        Status(final int code, final String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private HttpServer server;

    /** The lines printed for the events and lecture completions received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public ApiServer(final String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    public static void main(final String[] args) throws IOException {
        int port = new ApiServer(args[0]).start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("API server at http://127.0.0.1:" + port);
    }

    /** Serves on 127.0.0.1 at the port (0 takes a free one) and gives the port. */
    public int start(final int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
            body = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params,
                    String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        } catch (Status e) {
            status = e.code;
            body = e.getMessage();
        }
        byte[] bytes = gson.toJson(body).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> params(final String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
            }
        }
        return params;
    }

    private synchronized Object answer(final String method, final String path, final Map<String, String> params, final String authorization) {
        switch (method + " " + path) {
            case "POST /auth/token":
                JsonObject user = find("users", "email", params.get("email"));
                return issueToken(user != null && user.get("password").getAsString().equals(params.get("password")) ? user : null);
            case "POST /auth/facebook":
                return issueToken(find("users", "facebookToken", params.get("token")));
            case "POST /auth/google":
                String clientId = new String(Base64.getMimeDecoder().decode(params.get("client_id")), UTF_8);
                return issueToken(clientId.equals(data.get("googleClientId").getAsString()) ? find("users", "googleToken", params.get("token")) : null);
            case "POST /users":
                return signup(params);
            case "POST /events":
                return print("event " + params.get("code") + " " + params.get("data"));
            default:
        }
        JsonObject me = tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (me == null) {
            throw new Status(405, "not authorised");
        }
        String[] parts = path.split("/");
        if (path.equals("/users/me")) {
            return profile(me);
        } else if (path.equals("/users/me/uservoice-sso")) {
            return "sso-" + me.get("id") + "-" + UUID.randomUUID();
        } else if (path.equals("/users/me/courses")) {
            return myCourses(me, params.get("page_size"));
        } else if (path.matches("/users/\\d+/fraud")) {
            JsonObject user = find("users", "id", parts[2]);
            if (user == null || !user.get("fraud").getAsBoolean()) {
                throw new Status(404, "not a fraud user");
            }
            return profile(user);
        } else if (path.matches("/courses/\\d+") && find("courses", "id", parts[2]) != null) {
            return find("courses", "id", parts[2]);
        } else if (path.matches("/lectures/\\d+/completion")) {
            return print("completion lecture " + parts[2] + " user " + me.get("id") + " complete " + params.get("complete"));
        }
        throw new Status(404, "no such call: " + method + " " + path);
    }

    /** The object in the array whose field has the value, or null. */
    private JsonObject find(final String array, final String field, final String value) {
        for (JsonElement element : data.getAsJsonArray(array)) {
            JsonObject object = element.getAsJsonObject();
            if (value != null && object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    private Map<String, String> issueToken(final JsonObject user) {
        if (user == null) {
            throw new Status(401, "wrong credentials");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return Map.of("token", token);
    }

    private JsonObject signup(final Map<String, String> params) {
        if (find("users", "email", params.get("email")) != null) {
            throw new Status(400, "email already taken");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", data.getAsJsonArray("users").size() + 1000);
        for (String field : new String[] {"name", "email", "password", "time_zone"}) {
            user.addProperty(field, params.get(field));
        }
        user.addProperty("fraud", false);
        user.add("courses", new JsonArray());
        data.getAsJsonArray("users").add(user);
        return profile(user);
    }

    private static JsonObject profile(final JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String field : new String[] {"id", "email", "name"}) {
            profile.add(field, user.get(field));
        }
        return profile;
    }

    /** The user's courses without their lectures, the first page_size of them if given, and their total. */
    private JsonObject myCourses(final JsonObject user, final String pageSize) {
        JsonArray enrolled = user.getAsJsonArray("courses");
        int size = pageSize == null ? enrolled.size() : Math.min(Integer.parseInt(pageSize), enrolled.size());
        JsonArray courses = new JsonArray();
        for (int i = 0; i < size; i++) {
            JsonObject course = find("courses", "id", enrolled.get(i).getAsString());
            JsonObject summary = new JsonObject();
            summary.add("id", course.get("id"));
            summary.add("title", course.get("title"));
            courses.add(summary);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", enrolled.size());
        JsonObject answer = new JsonObject();
        answer.add("courses", courses);
        answer.add("pagination", pagination);
        return answer;
    }

    private String print(final String line) {
        System.out.println(line);
        received.add(line);
        return line;
    }
}
