/*
 * Stand-in for the manga web site and the remote config, which cannot be had here: a small HTTP
 * server on loopback that serves, from catalogue.txt beside it, the pages the app parses (home page
 * with its genres, latest and hot lists, genre lists, the search service a page at a time, each
 * title's chapters, each chapter's images), plain solid-colour PNGs, and the config at
 * /<MANGAHUB_KEY>.json with its domain set to the server's own address.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class LocalSite {
    public static final int PAGE_SIZE = 5;

    static final class Title {
        String slug, title, genre, status, description;
        int views, chapters, pages;
    }

    private static HttpServer server;
    private static String base;
    private static volatile String config = "config.json";
    private static final List<Title> titles = new ArrayList<>();
    private static final Set<String> missing = new HashSet<>();
    private static final List<String> requests = new ArrayList<>();
    /** While set, every request is answered 503, as a site that is down. */
    public static volatile boolean down;
    /** While set, every request waits until it is counted down, as on a slow network. */
    public static volatile CountDownLatch held;

    private LocalSite() {
    }

    /** Starts the server once, on a free loopback port; returns its address. */
    public static synchronized String start() throws IOException {
        if (server != null) return base;
        for (String line : read("catalogue.txt").split("\n")) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || f.length < 2) continue;
            if (f[0].equals("missing")) {
                missing.add(f[1].replace('/', '-'));
                continue;
            }
            Title t = new Title();
            t.slug = f[0];
            t.title = f[1];
            t.genre = f[2];
            t.status = f[3];
            t.views = Integer.parseInt(f[4]);
            t.chapters = Integer.parseInt(f[5]);
            t.pages = Integer.parseInt(f[6]);
            t.description = f[7];
            titles.add(t);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", LocalSite::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    /** Chooses the config file served from now on: config.json, config-update.json, config-demo.json or config-promo.json. */
    public static void useConfig(String name) {
        config = name;
    }

    /** The requests served so far, each as "METHOD path" and, for a form, " ?" and its body. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (LocalSite.class) {
            requests.add(exchange.getRequestMethod() + " " + path + (body.isEmpty() ? "" : " ?" + URLDecoder.decode(body, "UTF-8")));
        }
        String[] p = path.substring(1).split("/");
        try {
            CountDownLatch wait = held;
            if (wait != null) wait.await();
            if (down) {
                send(exchange, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".json")) {
                send(exchange, 200, "application/json", read(config).replace("${site}", base).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/")) {
                html(exchange, home());
            } else if (p[0].equals("latest-releases")) {
                html(exchange, list(titles, page(p[1]), "list-truyen-item-wrap"));
            } else if (p[0].equals("hot-manga")) {
                List<Title> hot = new ArrayList<>(titles);
                hot.sort(Comparator.comparingInt((Title t) -> t.views).reversed());
                html(exchange, list(hot, page(p[1]), "list-truyen-item-wrap"));
            } else if (p[0].equals("category")) {
                List<Title> genre = new ArrayList<>();
                for (Title t : titles) if (t.genre.equalsIgnoreCase(p[1])) genre.add(t);
                html(exchange, list(genre, page(p[2]), "list-truyen-item-wrap"));
            } else if (path.equals("/service/advanced_search")) {
                html(exchange, search(form(body)));
            } else if (p[0].equals("manga")) {
                html(exchange, titlePage(find(p[1])));
            } else if (p[0].equals("chapter")) {
                html(exchange, chapterPage(find(p[1]), Integer.parseInt(p[2])));
            } else if (p[0].equals("images") && !missing.contains(p[1].replace(".png", ""))) {
                send(exchange, 200, "image/png", png(p[1]));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | InterruptedException e) {
            send(exchange, 404, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String home() {
        StringBuilder html = new StringBuilder("<html><body><div class=\"sub-categories\">");
        html.append("<a href=\"").append(base).append("/category/all\" title=\"All Categories -\">ALL</a>");
        Set<String> genres = new HashSet<>();
        for (Title t : titles) {
            if (genres.add(t.genre)) {
                html.append("<a href=\"").append(base).append("/category/").append(t.genre.toLowerCase())
                        .append("\" title=\"All Categories -").append(t.genre).append("\">").append(t.genre).append("</a>");
            }
        }
        return html.append("</div></body></html>").toString();
    }

    private static String list(List<Title> all, int page, String itemClass) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            html.append(item(all.get(i), itemClass));
        }
        return html.append("</body></html>").toString();
    }

    private static String item(Title t, String itemClass) {
        String link = base + "/manga/" + t.slug;
        return "<div class=\"" + itemClass + "\"><a href=\"" + link + "\" title=\"" + t.title + "\"><img src=\""
                + base + "/images/cover-" + t.slug + ".png\"></a><h2><a href=\"" + link + "\">" + t.title
                + "</a></h2><p>" + t.description + "</p><span class=\"aye_icon\">" + t.views + "</span></div>";
    }

    private static String search(Map<String, String> form) {
        String status = form.getOrDefault("status", "both");
        String name = form.getOrDefault("manga-name", "").toLowerCase();
        List<Title> found = new ArrayList<>();
        for (Title t : titles) {
            if ((status.equals("both") || t.status.equals(status)) && t.title.toLowerCase().contains(name)) found.add(t);
        }
        return list(found, page(form.getOrDefault("page", "1")), "story_item list-truyen-item-wrap");
    }

    private static String titlePage(Title t) {
        StringBuilder html = new StringBuilder("<html><body><h1>" + t.title + "</h1><p>" + t.description
                + "</p><div class=\"chapter-list\">");
        for (int c = t.chapters; c >= 1; c--) {
            html.append("<div class=\"row\"><a href=\"").append(base).append("/chapter/").append(t.slug).append('/')
                    .append(c).append("\">Chapter ").append(c).append("</a></div>");
        }
        return html.append("</div></body></html>").toString();
    }

    private static String chapterPage(Title t, int chapter) {
        if (chapter < 1 || chapter > t.chapters) throw new IllegalArgumentException("no chapter " + chapter);
        StringBuilder html = new StringBuilder("<html><body><div class=\"container-chapter-reader\">");
        for (int i = 1; i <= t.pages; i++) {
            html.append("<img src=\"").append(base).append("/images/").append(t.slug).append('-').append(chapter)
                    .append('-').append(i).append(".png\">");
        }
        return html.append("</div></body></html>").toString();
    }

    private static Title find(String slug) {
        for (Title t : titles) if (t.slug.equals(slug)) return t;
        throw new IllegalArgumentException("no title " + slug);
    }

    private static int page(String value) {
        return Integer.parseInt(value.replaceAll("\\D", ""));
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void html(HttpExchange exchange, String html) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(String name) throws IOException {
        try (InputStream in = LocalSite.class.getResourceAsStream("/site/" + name)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) text.append(line).append('\n');
            return text.toString();
        }
    }
}
