// Stand-in for the weather service, which no machine here reaches: a small HTTP server on
// 127.0.0.1 that answers the two addresses MainActivity calls. Its temperature and icon are
// worked out from the lat/lon it is sent.
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class WeatherServer {
    private final HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public WeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data/2.5/weather", this::weather);
        server.createContext("/img/wn/", this::icon);
        server.start();
    }

    /** What the settings weather.api and weather.icons are to be given. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A rough climate: 30 °C at the equator, 0.4 °C less for each degree towards a pole. */
    public static double temperature(double lat, double lon) {
        return 30 - 0.4 * Math.abs(lat) + Math.sin(Math.toRadians(lon));
    }

    /** Clear sky when warm, clouds when mild, snow when cold. */
    private static String icon(double temperature) {
        return temperature >= 20 ? "01d" : temperature >= 5 ? "03d" : "13d";
    }

    private void weather(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        double temp = temperature(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        String json = "{\"main\":{\"temp\":" + temp + "},\"weather\":[{\"icon\":\"" + icon(temp) + "\"}]}";
        send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain square in the icon's colour: yellow sun, grey clouds, white snow. */
    private void icon(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Color colour = path.contains("01d") ? Color.YELLOW : path.contains("03d") ? Color.GRAY : Color.WHITE;
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
