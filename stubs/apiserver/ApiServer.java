package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the launcher's web API (its maker's server, which can't be had), JDK only, on
 * 127.0.0.1. The data file is tab-separated: a header line (id, host, port, test, then the
 * monitoring fields such as name, numplayers, maxplayers) and a line a server. It answers
 * GET servers (the server list), servers/monitoring?host=H&port=P (that server's monitoring
 * fields, 404 for one it doesn't list), config (download URLs pointing back at itself) and
 * files/NAME (from the files folder).
 * Run: java -cp target/classes apiserver.ApiServer PORT DATA_FILE FILES_FOLDER
 */
public final class ApiServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), Path.of(args[2]));
        System.out.println("API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, Path dataFile, Path filesFolder) throws IOException {
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t");
        List<Map<String, String>> servers = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] cells = line.split("\t");
            Map<String, String> server = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) server.put(header[i], cells[i]);
            servers.add(server);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/servers", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/servers/monitoring")) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                for (Map<String, String> server : servers) {
                    if (server.get("host").equals(query.get("host")) && server.get("port").equals(query.get("port"))) {
                        Map<String, String> fields = new LinkedHashMap<>(server);
                        fields.keySet().removeAll(List.of("id", "host", "port", "test"));
                        send(exchange, 200, json(fields).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                send(exchange, 404, new byte[0]);
                return;
            }
            List<String> endpoints = new ArrayList<>();
            for (Map<String, String> server : servers) {
                Map<String, String> endpoint = new LinkedHashMap<>(server);
                endpoint.keySet().retainAll(List.of("id", "host", "port", "test"));
                endpoints.add(json(endpoint));
            }
            send(exchange, 200, ("{\"aries\":[" + String.join(",", endpoints) + "],\"rave\":[]}").getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/config", exchange -> {
            Map<String, String> config = new LinkedHashMap<>();
            config.put("URL_CLIENT", base + "files/client.apk");
            config.put("URL_DATA", base + "files/samp-extras.7z");
            config.put("URL_FULL_CACHE", base + "files/samp-cache-full.7z");
            config.put("URL_LITE_CACHE", base + "files/samp-cache-lite.7z");
            for (String about : List.of("DONATE", "SITE", "FORUM", "GROUP_VK", "GROUP_FREE_VK")) {
                config.put("URL_ABOUT_" + about, base + "about/" + about.toLowerCase());
            }
            config.put("URL_NEWS_JSON", base + "news.json");
            config.put("URL_MONITOR_JSON", base + "servers/monitoring");
            send(exchange, 200, json(config).getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/files/", exchange -> {
            Path file = filesFolder.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
            if (file.startsWith(filesFolder.normalize()) && Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        http.start();
        return http;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(java.net.URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? java.net.URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** Numbers and booleans are written bare, everything else as a string. */
    private static String json(Map<String, String> fields) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (out.length() > 1) out.append(',');
            String value = field.getValue();
            boolean bare = value.matches("-?\\d+") || value.equals("true") || value.equals("false");
            out.append('"').append(field.getKey()).append("\":")
                    .append(bare ? value : '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
        }
        return out.append('}').toString();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
