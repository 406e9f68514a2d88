package standin;

import com.albelix.aitsport.R;
import com.albelix.myfitapplib.App;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which is not part of this code: record attendance, trainer login
 * and the log collector, working on the data in stubs/standin/data.json. It listens where the
 * app's setting sl_api_base_url points. An answer with a "code" is an error, sent with status 400.
 */
public class AppServer {

    /** What the log collector received, in order. */
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();

    /** The first event of that type the log collector received, or null. */
    public static JSONObject event(String type) {
        for (JSONObject event : events) {
            if (type.equals(event.optJSONObject("header").optString("eventType"))) {
                return event;
            }
        }
        return null;
    }

    private static HttpServer server;
    private static JSONObject data;

    private interface Call {
        JSONObject answer(JSONObject request) throws JSONException;
    }

    /**
     * Starts from a fresh copy of the data and returns it.
     */
    public static JSONObject start() throws Exception {
        stop();
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/data.json")), StandardCharsets.UTF_8));
        events.clear();
        URI address = URI.create(App.instance().getString(R.string.sl_api_base_url));
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        route("/schedule/recordAttendance", AppServer::recordAttendance);
        route("/trainer/login", AppServer::trainerLogin);
        route("/log", AppServer::collect);
        server.start();
        return data;
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void route(String path, Call call) {
        server.createContext(path, exchange -> {
            JSONObject answer;
            try {
                answer = call.answer(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                answer = error(400, e.getMessage());
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer.has("code") ? 400 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static JSONObject error(int code, String description) {
        try {
            return new JSONObject().put("code", code).put("description", description);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the class's reservation, if it has one, attended, counts the attendee once and answers the class. */
    private static JSONObject recordAttendance(JSONObject request) throws JSONException {
        JSONArray classes = data.getJSONObject("section").getJSONArray("classList");
        for (int i = 0; i < classes.length(); i++) {
            JSONObject item = classes.getJSONObject(i);
            if (item.getString("id").equals(request.optString("eventId"))) {
                JSONObject reservation = item.optJSONObject("reservation");
                if (reservation != null && !reservation.getBoolean("attended")) {
                    JSONObject availability = reservation.getJSONObject("availability");
                    availability.put("attendees", availability.getInt("attendees") + 1);
                    reservation.put("attended", true).put("userStatus", "ATTENDED");
                }
                return new JSONObject().put("item", item);
            }
        }
        return error(404, "There is no class with id " + request.optString("eventId") + ".");
    }

    private static JSONObject trainerLogin(JSONObject request) throws JSONException {
        JSONArray trainers = data.getJSONArray("trainers");
        for (int i = 0; i < trainers.length(); i++) {
            JSONObject trainer = trainers.getJSONObject(i);
            if (trainer.getString("username").equals(request.optString("username"))
                    && trainer.getString("password").equals(request.optString("password"))) {
                return new JSONObject().put("trainer", new JSONObject().put("username", trainer.getString("username")));
            }
        }
        return error(1007, "Wrong username or password.");
    }

    private static JSONObject collect(JSONObject request) throws JSONException {
        JSONArray received = request.getJSONArray("events");
        for (int i = 0; i < received.length(); i++) {
            System.out.println("log collector: " + received.getJSONObject(i));
            events.add(received.getJSONObject(i));
        }
        return new JSONObject();
    }
}
