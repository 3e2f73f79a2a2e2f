// Stand-in for the app's backend server (the real one can't be had): a small HTTP server on this machine that
// does the work of the calls the app's client classes make. Forms arrive as the body or the query; numbers are
// compared by their digits; only HTTP 200 means done.
// - /register.php (country): the app's id, the same one again for an id it issued (app_id), else a new one.
// - /activate.php (token, order): confirms a coin order or a subscription, a licence check: it records what it
//   receives and always refuses (403), so the app keeps its activation pending as its own code decides.
// - /secureRecieverv1.php (num, time, mark): records a block report. /addReview.php (num, category, type,
//   comment, human): records a review, type "1" negative, else positive.
// - /lookup.php (num, lists): "0" unknown, else digits: category (1 block, 5 allow, 0 only listed), count of
//   reports and reviews (at most 9), level (the label digit of the winning side's commonest review category,
//   1 for block reports alone), and the verdict of the first named cloud list that holds the number.
// - /lists.php (names, part=data|index): the named cloud lists, lines number;verdict, or listname;count.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BackendServer {
    private final HttpServer http;
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final List<String> appIds = new ArrayList<>();
    private final Map<String, LinkedHashMap<String, String>> lists = new HashMap<>();

    private BackendServer(InetSocketAddress address) throws IOException {
        http = HttpServer.create(address, 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start() throws IOException {
        return new BackendServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        File[] files = args.length > 1 ? new File(args[1]).listFiles((dir, name) -> name.endsWith(".txt")) : null;
        if (files != null) {
            for (File file : files) {
                server.addList(file.getName().replace(".txt", ""), Files.readAllLines(file.toPath()).toArray(new String[0]));
            }
        }
        System.out.println("Backend stand-in listening on port " + server.http.getAddress().getPort());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    public synchronized List<String> appIds() {
        return new ArrayList<>(appIds);
    }

    public synchronized void addList(String name, String... lines) {
        LinkedHashMap<String, String> entries = new LinkedHashMap<>();
        for (String line : lines) {
            String[] parts = line.split(";");
            if (parts.length == 2) entries.put(parts[0].trim(), parts[1].trim());
        }
        lists.put(name.toLowerCase(), entries);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        received.computeIfAbsent(path, p -> new ArrayList<>()).add(form);
        String appId = form.getOrDefault("app_id", "");
        int code = 200;
        String body = "OK";
        switch (path) {
            case "/register.php":
                body = appIds.contains(appId) ? appId : UUID.randomUUID().toString().replace("-", "");
                if (!appIds.contains(body)) appIds.add(body);
                break;
            case "/activate.php":
                code = 403;
                break;
            case "/secureRecieverv1.php":
                if (digits(form.get("num")).isEmpty()) code = 400;
                break;
            case "/addReview.php":
                if (digits(form.get("num")).isEmpty() || form.getOrDefault("type", "").isEmpty()) code = 400;
                break;
            case "/lookup.php":
                body = lookup(digits(form.get("num")), form.getOrDefault("lists", ""));
                break;
            case "/lists.php":
                StringBuilder out = new StringBuilder();
                for (String name : form.getOrDefault("names", "").split(",")) {
                    Map<String, String> entries = lists.get(name.trim().toLowerCase());
                    if (entries == null) {
                        code = 404;
                        out = new StringBuilder("unknown list " + name);
                        break;
                    }
                    if ("index".equals(form.get("part"))) {
                        out.append(name.trim().toLowerCase()).append(';').append(entries.size()).append('\n');
                    } else {
                        for (Map.Entry<String, String> entry : entries.entrySet())
                            out.append(entry.getKey()).append(';').append(entry.getValue()).append('\n');
                    }
                }
                body = out.toString();
                break;
            default:
                code = 404;
                body = "unknown endpoint";
        }
        if (code >= 400 && !path.equals("/lists.php")) body = "error " + code;
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    // Answers a lookup from the block reports and reviews received for the number, and the named cloud lists.
    private String lookup(String number, String listNames) {
        int negative = 0, positive = 0;
        int[] negativeCategories = new int[5], positiveCategories = new int[5];
        if (number.isEmpty()) return "0";
        for (Map<String, String> report : received.getOrDefault("/secureRecieverv1.php", new ArrayList<>()))
            if (number.equals(digits(report.get("num")))) negative++;
        for (Map<String, String> review : received.getOrDefault("/addReview.php", new ArrayList<>())) {
            if (!number.equals(digits(review.get("num"))) || review.getOrDefault("type", "").isEmpty()) continue;
            String given = digits(review.get("category"));
            int category = given.isEmpty() ? 0 : Math.min(given.charAt(0) - '0', 4);
            if ("1".equals(review.get("type"))) {
                negative++;
                negativeCategories[category]++;
            } else {
                positive++;
                positiveCategories[category]++;
            }
        }
        String verdict = "";
        for (String name : listNames.split(",")) {
            Map<String, String> entries = lists.get(name.trim().toLowerCase());
            if (entries == null || !verdict.isEmpty()) continue;
            for (Map.Entry<String, String> entry : entries.entrySet())
                if (digits(entry.getKey()).equals(number)) verdict = entry.getValue();
        }
        if (negative + positive == 0 && verdict.isEmpty()) return "0";
        if (negative + positive == 0) return "000" + verdict;
        boolean blocked = negative >= positive;
        int[] categories = blocked ? negativeCategories : positiveCategories;
        int top = 0;
        for (int i = 1; i < categories.length; i++) if (categories[i] > categories[top]) top = i;
        // The level digit picks the app's label (sCat_1..8): the negative review categories are 1 to 5; the positive
        // ones company, delivery and bank are 6, 8 and 7, someone known and other have none (0).
        int level = categories[top] == 0 ? 1 : blocked ? top + 1 : "06870".charAt(top) - '0';
        return (blocked ? "1" : "5") + Math.min(negative + positive, 9) + level + verdict;
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    private static void parse(String query, Map<String, String> form) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
