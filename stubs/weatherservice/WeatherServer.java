// Stand-in for the outside weather service that WeatherMenuPanel asks: a small HTTP server on 127.0.0.1 that answers from its own data file.
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Properties;

/**
 * GET /weather?location=X answers 200 with the location's weather as JSON, 404 for a location
 * the data file does not hold and 400 without a location. A location matches, ignoring case, its
 * id in the data file, its full name or the part of the name before the first comma. The five
 * forecast days are named from today's date.
 */
public class WeatherServer {

    // The values of a location sent as they are, after "location" (its name) and before "forecast".
    private static final String[] FIELDS = {"temp", "unit", "condition", "detail", "high", "low", "humidity", "pressure", "wind", "visibility", "sunrise", "sunset"};

    private HttpServer server;
    private final Properties data = new Properties();

    /** Arguments: port (default 8089) and data file (default stubs/weatherservice/weather.properties). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String dataFile = args.length > 1 ? args[1] : "stubs/weatherservice/weather.properties";
        int actualPort = new WeatherServer().start(port, dataFile);
        System.out.println("Weather service at http://127.0.0.1:" + actualPort + "/");
    }

    /** Loads the data file and starts listening on the loopback address; port 0 takes a free port. Returns the port. */
    public int start(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String location = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("location="))
                    location = URLDecoder.decode(pair.substring("location=".length()), StandardCharsets.UTF_8);
            }
        }
        if (location == null || location.trim().isEmpty()) {
            send(exchange, 400, "{\"error\":\"location is required\"}");
            return;
        }
        String id = find(location);
        if (id == null)
            send(exchange, 404, "{\"error\":" + value("unknown location: " + location) + "}");
        else
            send(exchange, 200, weatherJson(id));
    }

    private String find(String location) {
        String wanted = location.trim().toLowerCase(Locale.ROOT);
        for (String key : data.stringPropertyNames()) {
            if (!key.endsWith(".name"))
                continue;
            String id = key.substring(0, key.length() - ".name".length());
            String name = data.getProperty(key).toLowerCase(Locale.ROOT);
            if (wanted.equals(id) || wanted.equals(name) || wanted.equals(name.split(",")[0].trim()))
                return id;
        }
        return null;
    }

    private String weatherJson(String id) {
        StringBuilder json = new StringBuilder("{\"location\":").append(value(data.getProperty(id + ".name")));
        for (String field : FIELDS)
            json.append(",\"").append(field).append("\":").append(value(data.getProperty(id + "." + field)));
        json.append(",\"forecast\":[");
        String[] temps = data.getProperty(id + ".forecast").split(",");
        LocalDate today = LocalDate.now();
        for (int i = 0; i < temps.length; i++) {
            String day = today.plusDays(i + 1).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
            json.append(i == 0 ? "{" : ",{").append("\"day\":").append(value(day)).append(",\"temp\":").append(value(temps[i].trim())).append("}");
        }
        return json.append("]}").toString();
    }

    // A number goes out as a JSON number, anything else as a JSON string.
    private static String value(String text) {
        if (text.matches("-?\\d+(\\.\\d+)?"))
            return text;
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }
}
