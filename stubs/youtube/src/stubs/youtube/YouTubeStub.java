// stubs/youtube: a stand-in for YouTube's servers (and SponsorBlock's and GitHub's), written for this project.
package stubs.youtube;

import static stubs.youtube.Answers.a;
import static stubs.youtube.Answers.o;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import com.grack.nanojson.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A small HTTP server on 127.0.0.1 standing in for the servers the app talks to. The app's HTTP
 * client (Net.kt, system property {@code yuno.baseUrl}) sends every request here and keeps the
 * original host in the {@code Host} header, so answers are picked by host and path:
 * <ul>
 * <li>www.youtube.com: {@code POST /youtubei/v1/<endpoint>} (see {@link Answers}), the home page
 *   the app scrapes for its client config, {@code /feeds/videos.xml}, {@code /complete/search},
 *   {@code /api/timedtext} (srv3 captions);</li>
 * <li>s.youtube.com: playback and watch-time pings (a signed-in playback ping joins the history);</li>
 * <li>i.ytimg.com, yt3.googleusercontent.com, ggpht.com: generated thumbnails, avatars, banners and
 *   storyboard pages;</li>
 * <li>*.googlevideo.com: the media files and the live video's HLS playlists;</li>
 * <li>sponsor.ajay.app: skip segments by sha256 prefix; api.github.com and github.com: the release
 *   list and its APK.</li>
 * </ul>
 * Account features answer only to requests carrying the account's SAPISID cookie and a matching
 * {@code SAPISIDHASH} authorization.
 */
public final class YouTubeStub {
    static final String CLIENT_VERSION = "2.20261201.01.00";
    private static final Pattern SIZE = Pattern.compile("=[sw](\\d+)");

    private final HttpServer server;
    private final ExecutorService pool;
    private final Catalogue catalogue = new Catalogue();
    private final Answers answers = new Answers(catalogue);
    private final byte[] apk = apk();
    /** Set at run time: whether the newer release is published, and whether its download arrives damaged. */
    public volatile boolean releaseOnOffer = true;
    public volatile boolean apkDamaged = false;
    /** Set at run time: how long each answer takes on {@code clock}, as over a slow network. */
    public volatile long latencyMs = 0;
    public volatile java.util.function.LongSupplier clock = System::currentTimeMillis;
    /** Watch time credited by watchtime pings, in seconds per video. */
    private final Map<String, Double> watched = new java.util.HashMap<>();

    private YouTubeStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "youtube-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts the server on {@code port} (0 picks a free one). */
    public static YouTubeStub start(int port) {
        try {
            YouTubeStub stub = new YouTubeStub(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("Couldn't start the YouTube stand-in", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * While refused, player requests for {@code videoId} are answered "This video is unavailable",
     * as YouTube refuses a video now and then; {@code refused = false} answers them again.
     */
    public void refuse(String videoId, boolean refused) {
        synchronized (catalogue) {
            if (refused) answers.refused.add(videoId);
            else answers.refused.remove(videoId);
        }
    }

    /** A new video of {@code channelId}, published now, joins the catalogue (its feeds, pages and player). */
    public void upload(String channelId, String videoId, String title) {
        synchronized (catalogue) {
            JsonObject v = new JsonObject();
            v.put("id", videoId);
            v.put("channel", channelId);
            v.put("title", title);
            v.put("seconds", 300);
            v.put("views", 0);
            v.put("ageHours", -(System.currentTimeMillis() - catalogue.startMs) / 3_600_000.0);
            v.put("likes", 0);
            v.put("category", "Gaming");
            v.put("description", "");
            v.put("comments", new JsonArray());
            catalogue.videos.put(videoId, v);
        }
    }

    /** Seconds of {@code videoId} the signed-in account's watchtime pings have credited so far. */
    public double watchedSeconds(String videoId) {
        synchronized (catalogue) {
            return watched.getOrDefault(videoId, 0.0);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The cookies a browser signed in to the catalogue's account holds. */
    public static Map<String, String> signedInCookies() {
        Map<String, String> out = new LinkedHashMap<>();
        new Catalogue().account.getObject("cookies").forEach((k, v) -> out.put(k, (String) v));
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            for (long end = clock.getAsLong() + latencyMs; clock.getAsLong() < end; ) Thread.sleep(5);
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            route(ex, host, path, query);
        } catch (Answers.Fail f) {
            send(ex, f.code, "application/json", JsonWriter.string(o("error", o("code", f.code, "message", f.getMessage()))));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", "stand-in error: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String host, String path, Map<String, String> q) throws IOException {
        if (host.endsWith("youtube.com") && !host.startsWith("s.") && path.startsWith("/youtubei/v1/")) {
            innertube(ex, path.substring("/youtubei/v1/".length()));
        } else if (host.equals("s.youtube.com") || path.startsWith("/api/stats/")) {
            synchronized (catalogue) {
                if (path.endsWith("/playback") && cookiesSignedIn(ex) && catalogue.videos.containsKey(q.get("docid"))) {
                    catalogue.history.remove(q.get("docid"));
                    catalogue.history.addFirst(q.get("docid"));
                }
                // A watchtime ping credits the played spans it carries (st and et, in seconds).
                if (path.endsWith("/watchtime") && cookiesSignedIn(ex) && q.containsKey("st") && !q.get("st").isEmpty()) {
                    String[] st = q.get("st").split(","), et = q.getOrDefault("et", "").split(",");
                    double played = 0;
                    for (int i = 0; i < Math.min(st.length, et.length); i++) played += Double.parseDouble(et[i]) - Double.parseDouble(st[i]);
                    watched.merge(q.get("docid"), played, Double::sum);
                }
            }
            send(ex, 204, "text/plain", "");
        } else if (host.endsWith("ytimg.com") || host.equals("img.youtube.com")) {
            image(ex, path);
        } else if (host.endsWith("googleusercontent.com") || host.endsWith("ggpht.com") || host.endsWith("gstatic.com")) {
            Matcher m = SIZE.matcher(path);
            int size = m.find() ? Integer.parseInt(m.group(1)) : 88;
            String key = path.replaceAll(".*/(ytc|banner)/", "").replaceAll("=.*", "");
            // The image server scales a picture to the size its URL asks for, but here a banner is
            // always 1060 by 175, and other images are square at the =s or =w size.
            send(ex, 200, "image/jpeg", path.contains("/banner/") ? Media.solid(key + "banner", 1060, 175) : Media.solid(key, size, size));
        } else if (host.endsWith("googlevideo.com")) {
            media(ex, path, q);
        } else if (host.equals("sponsor.ajay.app")) {
            sponsor(ex, path);
        } else if (host.equals("api.github.com") && path.matches("/repos/[^/]+/[^/]+/releases")) {
            // GitHub's releases endpoint pages its list through per_page and page, but here the
            // query is ignored and the whole list, at most two releases, comes back in one answer.
            send(ex, 200, "application/json", JsonWriter.string(releases(path.substring(7, path.length() - 9))));
        } else if (host.equals("github.com") && path.contains("/releases/download/")) {
            byte[] body = apk.clone();
            // GitHub serves the asset byte for byte, but with apkDamaged the low bit of the middle
            // byte is flipped, so the download no longer matches the sha256 digest the release
            // listing gives.
            if (apkDamaged) body[body.length / 2] ^= 1;
            send(ex, 200, "application/vnd.android.package-archive", body);
        } else if (host.endsWith("youtube.com") && (path.equals("/") || path.isEmpty())) {
            homePage(ex);
        } else if (host.endsWith("youtube.com") && path.equals("/feeds/videos.xml")) {
            String feed;
            synchronized (catalogue) {
                feed = feed(q.getOrDefault("channel_id", ""));
            }
            if (feed == null) send(ex, 404, "text/plain", "Not found");
            else send(ex, 200, "text/xml; charset=UTF-8", feed);
        } else if (path.equals("/complete/search")) {
            send(ex, 200, "application/json", JsonWriter.string(suggestions(q.getOrDefault("q", ""))));
        } else if (host.endsWith("youtube.com") && path.equals("/api/timedtext")) {
            JsonObject v = catalogue.videos.get(q.getOrDefault("v", ""));
            String xml = v == null ? null : Media.srv3(v, q.getOrDefault("lang", ""));
            if (xml == null) send(ex, 404, "text/plain", "No such track");
            else send(ex, 200, "text/xml; charset=UTF-8", xml);
        } else {
            send(ex, 404, "text/plain", "The stand-in has nothing at " + host + path);
        }
    }

    private void innertube(HttpExchange ex, String endpoint) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) throw new Answers.Fail(405, "POST only");
        boolean signedIn = signedIn(ex);
        JsonObject body;
        try {
            body = JsonParser.object().from(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JsonParserException e) {
            throw new Answers.Fail(400, "Body is not JSON");
        }
        JsonObject answer;
        synchronized (catalogue) {
            answer = answers.answer(endpoint, body, signedIn);
        }
        answer.put("responseContext", o("visitorData", visitorData(), "serviceTrackingParams", a()));
        send(ex, 200, "application/json; charset=UTF-8", JsonWriter.string(answer));
    }

    // ---- the account ----

    static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> out = new LinkedHashMap<>();
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header == null) return out;
        for (String pair : header.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return out;
    }

    private boolean cookiesSignedIn(HttpExchange ex) {
        Map<String, String> cookies = cookies(ex);
        String sapisid = cookies.getOrDefault("SAPISID", cookies.get("__Secure-3PAPISID"));
        return sapisid != null && sapisid.equals(catalogue.account.getObject("cookies").getString("SAPISID"));
    }

    /**
     * Signed in when the SAPISID cookie is the account's and the Authorization header carries
     * {@code SAPISIDHASH <ts>_<sha1(ts + " " + SAPISID + " " + origin)>}. A request with neither is
     * anonymous; one with a wrong cookie or hash is refused.
     */
    private boolean signedIn(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Map<String, String> cookies = cookies(ex);
        String sapisid = cookies.getOrDefault("SAPISID", cookies.get("__Secure-3PAPISID"));
        if (auth == null) return false;
        if (sapisid == null || !cookiesSignedIn(ex)) throw new Answers.Fail(401, "Unknown session");
        Matcher m = Pattern.compile("SAPISIDHASH (\\d+)_([0-9a-f]{40})").matcher(auth);
        if (!m.find()) throw new Answers.Fail(401, "Bad authorization");
        String origin = ex.getRequestHeaders().getFirst("Origin");
        if (origin == null) origin = ex.getRequestHeaders().getFirst("X-Origin");
        if (origin == null) origin = Catalogue.ORIGIN;
        long ts = Long.parseLong(m.group(1));
        if (Math.abs(System.currentTimeMillis() / 1000 - ts) > 86_400) throw new Answers.Fail(401, "Stale authorization");
        if (!sha1(ts + " " + sapisid + " " + origin).equals(m.group(2))) throw new Answers.Fail(401, "Bad authorization");
        return true;
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String visitorData() {
        return "CgtTdHViVmlzaXRvcii" + Integer.toHexString((int) (catalogue.startMs / 1000)) + "%3D%3D";
    }

    // ---- pages ----

    private void homePage(HttpExchange ex) throws IOException {
        JsonObject cfg = o("INNERTUBE_API_KEY", "stand-in", "INNERTUBE_CLIENT_NAME", "WEB", "INNERTUBE_CLIENT_VERSION", CLIENT_VERSION,
                "VISITOR_DATA", visitorData(), "LOGGED_IN", cookiesSignedIn(ex), "HL", "en", "GL", "US");
        ex.getResponseHeaders().add("Set-Cookie", "YSC=stub" + Long.toHexString(catalogue.startMs) + "; Domain=.youtube.com; Path=/; Secure; HttpOnly");
        ex.getResponseHeaders().add("Set-Cookie", "VISITOR_INFO1_LIVE=stubVisitor; Domain=.youtube.com; Path=/; Secure; HttpOnly");
        send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html lang=\"en\"><head><title>YouTube</title></head><body>"
                + "<script>ytcfg.set(" + JsonWriter.string(cfg) + ");</script></body></html>");
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String feed(String channelId) {
        JsonObject ch = catalogue.channels.get(channelId);
        if (ch == null) return null;
        String base = "https://www.youtube.com";
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\""
                + " xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns=\"http://www.w3.org/2005/Atom\">\n");
        sb.append(" <id>yt:channel:").append(channelId).append("</id>\n <yt:channelId>").append(channelId).append("</yt:channelId>\n");
        sb.append(" <title>").append(xml(ch.getString("title"))).append("</title>\n");
        sb.append(" <link rel=\"alternate\" href=\"").append(base).append("/channel/").append(channelId).append("\"/>\n");
        for (JsonObject v : answers.channelVideos(channelId, false)) {
            String id = v.getString("id");
            String when = Instant.ofEpochMilli(catalogue.publishedMs(v)).toString();
            sb.append(" <entry>\n  <id>yt:video:").append(id).append("</id>\n  <yt:videoId>").append(id).append("</yt:videoId>\n")
                    .append("  <yt:channelId>").append(channelId).append("</yt:channelId>\n")
                    .append("  <title>").append(xml(v.getString("title"))).append("</title>\n")
                    .append("  <link rel=\"alternate\" href=\"").append(base).append("/watch?v=").append(id).append("\"/>\n")
                    .append("  <author>\n   <name>").append(xml(ch.getString("title"))).append("</name>\n  </author>\n")
                    .append("  <published>").append(when).append("</published>\n  <updated>").append(when).append("</updated>\n")
                    .append("  <media:group>\n   <media:title>").append(xml(v.getString("title"))).append("</media:title>\n")
                    .append("   <media:thumbnail url=\"").append(Answers.thumbUrl(id, "hqdefault")).append("\" width=\"480\" height=\"360\"/>\n")
                    .append("   <media:description>").append(xml(v.getString("description"))).append("</media:description>\n")
                    .append("  </media:group>\n </entry>\n");
        }
        return sb.append("</feed>\n").toString();
    }

    private JsonArray suggestions(String q) {
        String needle = q.toLowerCase(Locale.ROOT).trim();
        TreeSet<String> found = new TreeSet<>();
        if (!needle.isEmpty()) {
            for (JsonObject v : catalogue.videos.values()) {
                for (String s : new String[] {v.getString("title"), v.getString("category"), catalogue.channelOf(v).getString("title")}) {
                    String l = s.toLowerCase(Locale.ROOT);
                    if (l.startsWith(needle) || l.contains(" " + needle)) found.add(l);
                }
            }
        }
        JsonArray list = new JsonArray();
        // Suggestions come back lowercased and in alphabetical order, at most ten, rather than in
        // YouTube's ranking; a blank query gives an empty list.
        for (String s : found) if (list.size() < 10) list.add(s);
        return a(q, list);
    }

    private void image(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        // /vi/<id>/<name>.jpg (also vi_webp) and /sb/<id>/storyboard3_L<level>/<M page | default>.jpg
        if (p.length >= 4 && p[1].startsWith("vi")) {
            int[] size = Media.thumbSize(p[3]);
            send(ex, 200, "image/jpeg", Media.solid(p[2], size[0], size[1]));
        } else if (p.length >= 5 && p[1].equals("sb") && p[3].startsWith("storyboard3_L")) {
            int level = Integer.parseInt(p[3].substring("storyboard3_L".length()));
            String name = p[4].replace(".jpg", "");
            int page = name.startsWith("M") ? Integer.parseInt(name.substring(1)) : 0;
            send(ex, 200, "image/jpeg", Media.storyboard(p[2], level, page));
        } else {
            send(ex, 404, "text/plain", "No image");
        }
    }

    private void media(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.startsWith("/api/manifest/")) {
            send(ex, 200, "application/vnd.apple.mpegurl", Media.hls(path, catalogue.startMs));
            return;
        }
        if (path.startsWith("/videoplayback/live/")) {
            send(ex, 200, "video/mp2t", Media.file("live.ts"));
            return;
        }
        if (!path.equals("/videoplayback")) {
            send(ex, path.equals("/") ? 200 : 404, "text/plain", "");
            return;
        }
        String file;
        switch (q.getOrDefault("itag", "")) {
            case "18": file = "muxed.mp4"; break;
            case "160": file = "video.mp4"; break;
            case "140": file = "audio.m4a"; break;
            default: throw new Answers.Fail(404, "No such format");
        }
        if (!catalogue.videos.containsKey(q.getOrDefault("id", ""))) throw new Answers.Fail(404, "No such video");
        byte[] data = Media.file(Media.clip(file, catalogue.videos.get(q.get("id"))));
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null && q.containsKey("range")) range = "bytes=" + q.get("range");
        String type = file.endsWith("m4a") ? "audio/mp4" : "video/mp4";
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            // A suffix range such as bytes=-500 is read here as bytes 0 to 500, not as HTTP's last
            // 500 bytes.
            int from = r[0].isEmpty() ? 0 : Integer.parseInt(r[0]);
            int to = r.length < 2 || r[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(r[1]), data.length - 1);
            if (from >= data.length || from > to) {
                ex.getResponseHeaders().add("Content-Range", "bytes */" + data.length);
                send(ex, 416, "text/plain", "");
                return;
            }
            byte[] part = java.util.Arrays.copyOfRange(data, from, to + 1);
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            send(ex, q.containsKey("range") && ex.getRequestHeaders().getFirst("Range") == null ? 200 : 206, type, part);
        } else {
            send(ex, 200, type, data);
        }
    }

    private void sponsor(HttpExchange ex, String path) throws IOException {
        String prefix = path.replaceFirst("^/api/skipSegments/", "").toLowerCase(Locale.ROOT);
        if (!prefix.matches("[0-9a-f]{4,32}")) throw new Answers.Fail(400, "Bad hash prefix");
        JsonArray out = new JsonArray();
        for (JsonObject v : catalogue.videos.values()) {
            String hash = Answers.sha256(v.getString("id").getBytes(StandardCharsets.UTF_8));
            JsonArray segments = v.getArray("sponsor");
            if (!hash.startsWith(prefix) || segments == null) continue;
            JsonArray segs = new JsonArray();
            int n = 0;
            for (Object s : segments) {
                JsonObject seg = (JsonObject) s;
                segs.add(o("segment", a(seg.getDouble("start"), seg.getDouble("end")), "UUID", sha1(v.getString("id") + n++),
                        "category", seg.getString("category"), "actionType", "skip", "videoDuration", (double) v.getLong("seconds"),
                        "locked", 0, "votes", 12, "description", ""));
            }
            out.add(o("videoID", v.getString("id"), "hash", hash, "segments", segs));
        }
        if (out.isEmpty()) send(ex, 404, "text/plain", "Not Found");
        else send(ex, 200, "application/json", JsonWriter.string(out));
    }

    private JsonArray releases(String repo) {
        JsonObject r = catalogue.release;
        String published = Instant.ofEpochMilli(catalogue.publishedMs(r)).toString().replaceAll("\\.\\d+", "");
        String tag = r.getString("tag");
        JsonObject asset = o("name", "Prime YT.apk", "size", apk.length, "digest", "sha256:" + Answers.sha256(apk),
                "content_type", "application/vnd.android.package-archive", "state", "uploaded",
                "browser_download_url", "https://github.com/" + repo + "/releases/download/" + tag + "/Prime.YT.apk");
        JsonObject latest = o("tag_name", tag, "name", r.getString("name"), "draft", false, "prerelease", false,
                "published_at", published, "created_at", published, "body", r.getString("body"),
                "html_url", "https://github.com/" + repo + "/releases/tag/" + tag, "assets", a(asset));
        JsonObject current = o("tag_name", "v1.2.0", "name", "Yuno 1.2.0", "draft", false, "prerelease", false,
                "published_at", "2026-10-01T12:00:00Z", "body", "## New\n- First public build", "assets", a());
        return releaseOnOffer ? a(latest, current) : a(current);
    }

    /** The APK the release offers: a small zip standing in for a real package. */
    private static byte[] apk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write("<manifest package=\"com.harshguruji.yt\" versionName=\"1.3.0\"/>\n".getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("README"));
                zip.write("Served by stubs/youtube, a stand-in for the release download.\n".getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- plumbing ----

    static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) out.put(URLDecoder.decode(pair, StandardCharsets.UTF_8), "");
            else out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = code == 204 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
