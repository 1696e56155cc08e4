/*
 * Stand-in for the music site and the app's update site, which can't be reached here. It answers,
 * by url path, the requests that the app makes, from its own catalogue (catalogue.tsv beside it):
 * categories, category songs, search, suggestions, the version file, song audio, the update
 * package and cover images. The app's fixed host names reach it through the JVM's http.proxyHost
 * and http.proxyPort. Run it with MusicSite.start(port), or alone with main().
 */
package musicsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class MusicSite {

    static final class Song {
        String id, category, name, singer, singerId, album, path, flags;
    }

    final Map<String, String> categories = new LinkedHashMap<>();
    final List<Song> songs = new ArrayList<>();

    MusicSite(String catalogue) throws IOException {
        for (String line : Files.readAllLines(Paths.get(catalogue), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("cate")) {
                categories.put(f[1], f[2]);
            } else if (f[0].equals("song")) {
                Song s = new Song();
                s.id = f[1]; s.category = f[2]; s.name = f[3]; s.singer = f[4];
                s.singerId = f[5]; s.album = f[6]; s.path = f[7]; s.flags = f[8];
                songs.add(s);
            }
        }
    }

    /** Starts the site on 127.0.0.1:port; a port already taken is taken to be this site running. */
    public static void start(int port) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        MusicSite site = new MusicSite(System.getProperty("site.catalogue", "stubs/musicsite/catalogue.tsv"));
        server.createContext("/", site::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("music site stand-in on 127.0.0.1:" + (args.length > 0 ? args[0] : "18080"));
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        byte[] body = null;
        String type = "application/json; charset=GBK";
        if (path.equals("/api/oldies/version.json")) {
            body = json(version());
        } else if (path.equals("/api/oldies.json")) {
            body = json(categoryList());
        } else if (path.startsWith("/api/oldies/") && categories.containsKey(key(path))) {
            body = json(categorySongs(key(path), query.containsKey("rand")));
        } else if (path.equals("/api/suggest/json")) {
            body = json(suggest(query.getOrDefault("q", "")));
        } else if (path.equals("/song/json")) {
            body = json(search(query.getOrDefault("q", ""), query.getOrDefault("page", "1")));
        } else if (path.endsWith(".jpg")) {
            body = image(path);
            type = "image/jpeg";
        } else if (path.startsWith("/update/") && path.endsWith(".apk")) {
            body = bytes(path, 20000);
            type = "application/vnd.android.package-archive";
        } else if (path.endsWith(".mp3")) {
            Song song = songAt(path);
            if (song != null) {
                body = bytes(song.id, 8000 + Integer.parseInt(song.id) % 1000);
                type = "audio/mpeg";
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String key(String path) {
        return path.substring("/api/oldies/".length()).replace(".json", "");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The song whose path, without its extension, the request names: "/96kmp3" + path, or path. */
    Song songAt(String request) {
        boolean hiFi = request.startsWith("/96kmp3/");
        String stem = (hiFi ? request.substring("/96kmp3".length()) : request).replaceAll("\\.mp3$", "");
        for (Song s : songs) {
            if (s.path.substring(0, s.path.lastIndexOf('.')).equals(stem)) {
                boolean served = s.flags.equals("plain") ? !hiFi : !s.flags.equals("none");
                return served ? s : null;
            }
        }
        return null;
    }

    String version() {
        String version = System.getProperty("site.version", "1.0");
        return "{\"errno\":\"0\",\"error\":\"\",\"response\":{\"version\":" + quote(version)
                + ",\"upgrade\":" + quote(System.getProperty("site.upgrade", "no"))
                + ",\"pack\":" + quote("http://www.app.example/update/classic_music_" + version + ".apk")
                + ",\"update\":" + quote(System.getProperty("site.update", "版本" + version + "：修复已知问题")) + "}}";
    }

    String categoryList() {
        StringBuilder sb = new StringBuilder("{\"error\":\"\",\"response\":[");
        for (Map.Entry<String, String> c : categories.entrySet()) {
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",");
            sb.append("{\"name\":").append(quote(c.getValue())).append(",\"url\":")
                    .append(quote("http://www.musicsite.example/api/oldies/" + c.getKey() + ".json")).append("}");
        }
        return sb.append("]}").toString();
    }

    String categorySongs(String key, boolean shuffled) {
        List<Song> list = new ArrayList<>();
        for (Song s : songs) {
            if (s.category.equals(key)) {
                list.add(s);
            }
        }
        if (shuffled) {
            Collections.shuffle(list, new Random());
        }
        StringBuilder sb = new StringBuilder("{\"error\":\"\",\"page\":{\"page\":\"1\",\"size\":\"20\",\"count\":\"")
                .append(list.size()).append("\"},\"response\":[");
        for (int i = 0; i < list.size(); i++) {
            Song s = list.get(i);
            sb.append(i == 0 ? "" : ",").append("{\"song_id\":").append(quote(s.id))
                    .append(",\"song_name\":").append(quote(s.name))
                    .append(",\"singer_name\":").append(quote(s.singer))
                    .append(",\"album_id\":").append(quote("a" + s.id))
                    .append(",\"singer_id\":").append(quote(s.singerId))
                    .append(",\"song_path\":").append(quote(s.path))
                    .append(",\"player_url\":").append(quote("http://www.musicsite.example/player/" + s.id + ".html"))
                    .append(",\"album_url\":").append(quote("http://www.musicsite.example/album/a" + s.id + ".html"))
                    .append(",\"album_cover\":").append(quote(albumCover(s)))
                    .append(",\"singer_url\":").append(quote("http://www.musicsite.example/singer/" + s.singerId + ".html"))
                    .append(",\"singer_cover\":").append(quote(s.flags.equals("nocover") ? ""
                            : "http://img.music.example/images/singer/s100_" + s.singerId + ".jpg"))
                    .append(",\"album_name\":").append(quote(s.album)).append("}");
        }
        return sb.append("]}").toString();
    }

    static String albumCover(Song s) {
        return "http://img.music.example/images/album/s100_a" + s.id + ".jpg";
    }

    String search(String q, String page) {
        List<Song> found = new ArrayList<>();
        for (Song s : songs) {
            if (!q.isEmpty() && (s.name.contains(q) || s.singer.contains(q))) {
                found.add(s);
            }
        }
        int size = 20;
        int from = Math.min(found.size(), (Math.max(1, Integer.parseInt(page)) - 1) * size);
        StringBuilder sb = new StringBuilder("{\"count\":\"").append(found.size()).append("\",\"page\":")
                .append(quote(page)).append(",\"size\":\"").append(size).append("\",\"q\":").append(quote(q))
                .append(",\"results\":[");
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            Song s = found.get(i);
            sb.append(i == from ? "" : ",").append("{\"song_id\":").append(quote(s.id))
                    .append(",\"song_name\":").append(quote(s.name))
                    .append(",\"singer_name\":").append(quote(s.singer))
                    .append(",\"singer_id\":").append(quote(s.singerId))
                    .append(",\"song_filepath\":").append(quote(s.path))
                    .append(",\"album_cover\":").append(quote(albumCover(s))).append("}");
        }
        return sb.append("]}").toString();
    }

    String suggest(String q) {
        Map<String, Integer> terms = new LinkedHashMap<>();
        for (Song s : songs) {
            for (String name : new String[] {s.name, s.singer}) {
                if (!q.isEmpty() && name.contains(q)) {
                    terms.merge(name, 1, Integer::sum);
                }
            }
        }
        StringBuilder sb = new StringBuilder("{\"q\":").append(quote(q)).append(",\"terms\":[");
        for (Map.Entry<String, Integer> t : terms.entrySet()) {
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"number\":\"").append(t.getValue())
                    .append("\",\"name\":").append(quote(t.getKey())).append(",\"type\":\"2\"}");
        }
        return sb.append("]}").toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static byte[] json(String text) {
        return text.getBytes(java.nio.charset.Charset.forName("GBK"));
    }

    /** Bytes that stand for a file: an mp3-like frame header, then bytes seeded by its name. */
    static byte[] bytes(String seed, int length) {
        byte[] data = new byte[length];
        new Random(seed.hashCode()).nextBytes(data);
        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xFB;
        return data;
    }

    /** A cover: a solid square in a colour taken from the image's path. */
    static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xFFFF) / 65535f, 0.5f, 0.8f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
