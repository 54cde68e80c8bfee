// Part of stubs/youtube, a stand-in for YouTube's servers written for this project.
package stubs.youtube;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The catalogue (stubs/youtube/data/catalogue.json, on the test class path as
 * stubs/youtube/catalogue.json) and the in-memory state the account's actions change.
 */
final class Catalogue {
    static final String ORIGIN = "https://www.youtube.com";

    final JsonObject account;
    final Map<String, JsonObject> channels = new LinkedHashMap<>();
    final Map<String, JsonObject> videos = new LinkedHashMap<>();
    final Map<String, JsonObject> playlists = new LinkedHashMap<>();
    final JsonArray chatSeed;
    final JsonObject release;
    final long startMs = System.currentTimeMillis();

    // State changed by the account's actions.
    final Set<String> subscriptions = new LinkedHashSet<>();
    final Map<String, String> bells = new HashMap<>();            // channel id -> "all" | "personalized"
    final LinkedList<String> history = new LinkedList<>();         // most recent first
    final Map<String, String> likes = new LinkedHashMap<>();       // video id -> LIKE | DISLIKE
    final Set<String> hidden = new HashSet<>();                    // "not interested" videos
    final Set<String> likedComments = new HashSet<>();
    final List<JsonObject> chat = new ArrayList<>();               // messages of the live video
    int playlistSeq = 1;

    /**
     * Every change the account makes lives only in these in-memory collections, seeded from the
     * catalogue when the object is built, so it is lost when the server restarts, whereas YouTube
     * keeps an account's subscriptions, likes and history.
     */
    Catalogue() {
        JsonObject data;
        try (InputStream in = Catalogue.class.getResourceAsStream("/stubs/youtube/catalogue.json")) {
            if (in == null) throw new IllegalStateException("stubs/youtube/catalogue.json is not on the class path");
            data = JsonParser.object().from(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Couldn't read the stubs/youtube catalogue", e);
        }
        account = data.getObject("account");
        for (Object o : data.getArray("channels")) channels.put(((JsonObject) o).getString("id"), (JsonObject) o);
        for (Object o : data.getArray("videos")) videos.put(((JsonObject) o).getString("id"), (JsonObject) o);
        for (Object o : data.getArray("playlists")) playlists.put(((JsonObject) o).getString("id"), (JsonObject) o);
        chatSeed = data.getArray("chat");
        release = data.getObject("release");
        for (Object o : account.getArray("subscriptions")) subscriptions.add((String) o);
        for (Map.Entry<String, Object> e : account.getObject("bells").entrySet()) bells.put(e.getKey(), (String) e.getValue());
        for (Object o : account.getArray("history")) history.add((String) o);
        for (Object o : account.getArray("liked")) likes.put((String) o, "LIKE");
        for (Object o : chatSeed) chat.add((JsonObject) o);
    }

    String accountId() {
        return account.getString("channelId");
    }

    /** Channel of a video, or the account's own pseudo-channel. */
    JsonObject channelOf(JsonObject video) {
        return channel(video.getString("channel"));
    }

    JsonObject channel(String id) {
        JsonObject c = channels.get(id);
        if (c != null) return c;
        if (accountId().equals(id)) {
            JsonObject me = new JsonObject();
            me.put("id", id);
            me.put("title", account.getString("name"));
            me.put("handle", account.getString("handle"));
            // The account's own channel reports a fixed 3 subscribers here, whereas YouTube
            // reports the channel's actual count.
            me.put("subscribers", 3);
            return me;
        }
        return null;
    }

    /** Videos of a playlist; Liked (LL) follows the like state. */
    List<String> playlistVideos(String id) {
        if ("LL".equals(id)) {
            List<String> out = new ArrayList<>();
            likes.forEach((v, s) -> { if ("LIKE".equals(s)) out.add(0, v); });
            return out;
        }
        JsonObject p = playlists.get(id);
        List<String> out = new ArrayList<>();
        if (p != null) for (Object o : p.getArray("videos")) out.add((String) o);
        return out;
    }

    JsonObject playlist(String id) {
        if (!"LL".equals(id)) return playlists.get(id);
        JsonObject p = new JsonObject();
        p.put("id", "LL");
        p.put("title", "Liked videos");
        p.put("owner", accountId());
        p.put("privacy", "PRIVATE");
        p.put("description", "");
        return p;
    }

    boolean isOwn(JsonObject playlist) {
        return playlist != null && accountId().equals(playlist.getString("owner"));
    }

    /** "12 hours ago", "3 days ago" ... from an age in hours (from when the server started). */
    String ago(double hours) {
        // Relative times come from the catalogue's ageHours plus the time since this server
        // started, so they grow with uptime instead of coming from a stored publish date as on
        // YouTube.
        hours += (System.currentTimeMillis() - startMs) / 3_600_000.0;
        long h = (long) hours;
        if (h < 1) return plural(Math.max(1, (long) (hours * 60)), "minute") + " ago";
        if (h < 24) return plural(h, "hour") + " ago";
        if (h < 24 * 7) return plural(h / 24, "day") + " ago";
        if (h < 24 * 30) return plural(h / (24 * 7), "week") + " ago";
        if (h < 24 * 365) return plural(h / (24 * 30), "month") + " ago";
        return plural(h / (24 * 365), "year") + " ago";
    }

    long publishedMs(JsonObject o) {
        return startMs - (long) (o.getDouble("ageHours") * 3_600_000);
    }

    static String plural(long n, String word) {
        return n + " " + word + (n == 1 ? "" : "s");
    }

    /** Opaque tokens (continuations, params) are our own fields joined with ':' in base64url. */
    static String token(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (sb.length() > 0) sb.append(':');
            sb.append(String.valueOf(p).replace("%", "%25").replace(":", "%3A"));
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String[] untoken(String token) {
        try {
            String t = java.net.URLDecoder.decode(token, StandardCharsets.UTF_8).replace('+', '-').replace('/', '_').replace("=", "");
            String[] parts = new String(Base64.getUrlDecoder().decode(t), StandardCharsets.UTF_8).split(":", -1);
            for (int i = 0; i < parts.length; i++) parts[i] = parts[i].replace("%3A", ":").replace("%25", "%");
            return parts;
        } catch (IllegalArgumentException e) {
            return new String[] {""};
        }
    }
}
