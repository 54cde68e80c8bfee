// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.services.youtube;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import com.grack.nanojson.JsonWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

/** The requests to YouTube (see {@link NewPipe}) and small readers for the JSON they answer. */
public final class YoutubeApi {
    public static final String BASE = "https://www.youtube.com/";
    private static final Pattern COUNT = Pattern.compile("(\\d[\\d,]*(?:\\.\\d+)?)\\s*([KMB])?");

    private YoutubeApi() {
    }

    /** POSTs {@code body} plus the WEB client context to youtubei/v1/{endpoint} and parses the answer. */
    public static JsonObject post(String endpoint, JsonObject body) throws IOException, ExtractionException {
        JsonObject client = new JsonObject();
        client.put("clientName", "WEB");
        client.put("clientVersion", "2.20250101.00.00");
        client.put("hl", "en");
        client.put("gl", "US");
        JsonObject context = new JsonObject();
        context.put("client", client);
        body.put("context", context);
        String answer = send(new Request("POST", BASE + "youtubei/v1/" + endpoint + "?prettyPrint=false",
                Collections.singletonMap("Content-Type", Collections.singletonList("application/json")),
                JsonWriter.string(body).getBytes(StandardCharsets.UTF_8)));
        try {
            return JsonParser.object().from(answer);
        } catch (JsonParserException e) {
            throw new ExtractionException("Could not parse the answer of " + endpoint, e);
        }
    }

    public static String get(String url) throws IOException, ExtractionException {
        return send(new Request("GET", url, Collections.emptyMap(), null));
    }

    private static String send(Request request) throws IOException, ExtractionException {
        Response response = NewPipe.getDownloader().execute(request);
        int code = response.responseCode();
        if (code == 429) throw new ReCaptchaException("reCaptcha challenge requested", request.url());
        if (code == 404) throw new ContentNotAvailableException("Not found: " + request.url());
        if (code >= 400) throw new ExtractionException("HTTP " + code + " for " + request.url());
        return response.responseBody();
    }

    /** The object at {@code path} under {@code o}; an empty one when any step is missing. */
    public static JsonObject obj(JsonObject o, String... path) {
        for (String key : path) {
            Object next = o == null ? null : o.get(key);
            o = next instanceof JsonObject ? (JsonObject) next : null;
        }
        return o == null ? new JsonObject() : o;
    }

    public static JsonArray arr(JsonObject o, String key) {
        JsonArray a = o.getArray(key);
        return a == null ? new JsonArray() : a;
    }

    /** The objects of an array, skipping anything else. */
    public static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (Object o : a) if (o instanceof JsonObject) out.add((JsonObject) o);
        return out;
    }

    /** Every object held under {@code key} anywhere below {@code node}, in document order. */
    public static List<JsonObject> collect(Object node, String key) {
        List<JsonObject> out = new ArrayList<>();
        collect(node, key, JsonObject.class, out);
        return out;
    }

    /** Every string held under {@code key} anywhere below {@code node}, in document order. */
    public static List<String> strings(Object node, String key) {
        List<String> out = new ArrayList<>();
        collect(node, key, String.class, out);
        return out;
    }

    private static <T> void collect(Object node, String key, Class<T> type, List<T> out) {
        if (node instanceof JsonObject) {
            for (Map.Entry<String, Object> e : ((JsonObject) node).entrySet()) {
                if (e.getKey().equals(key) && type.isInstance(e.getValue())) out.add(type.cast(e.getValue()));
                else collect(e.getValue(), key, type, out);
            }
        } else if (node instanceof JsonArray) {
            for (Object o : (JsonArray) node) collect(o, key, type, out);
        }
    }

    /** The first object under {@code key} below {@code node}; an empty one when there is none. */
    public static JsonObject find(Object node, String key) {
        List<JsonObject> all = collect(node, key);
        return all.isEmpty() ? new JsonObject() : all.get(0);
    }

    /** A text node: {@code simpleText}, the joined {@code runs}, or {@code content}; null when none. */
    public static String text(JsonObject t) {
        if (t.getString("simpleText") != null) return t.getString("simpleText");
        if (t.has("runs")) {
            StringBuilder sb = new StringBuilder();
            for (JsonObject run : objects(arr(t, "runs"))) sb.append(run.getString("text", ""));
            return sb.toString();
        }
        return t.getString("content");
    }

    /** The images of a {@code {thumbnails: [{url, width, height}]}} node. */
    public static List<Image> images(JsonObject node) {
        List<Image> out = new ArrayList<>();
        for (JsonObject t : objects(arr(node, "thumbnails"))) {
            String url = t.getString("url");
            if (url == null) continue;
            out.add(new Image(url.startsWith("//") ? "https:" + url : url, t.getInt("width", 0)));
        }
        return out;
    }

    /** A number YouTube writes as a string ("215") or as a number; {@code fallback} when absent. */
    public static long number(JsonObject o, String key, long fallback) {
        Object v = o.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? fallback : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A count in English text: "1,234 views" is 1234, "1.2M subscribers" 1200000; -1 without digits. */
    public static long count(String text) {
        Matcher m = COUNT.matcher(text == null ? "" : text);
        if (!m.find()) return -1;
        double n = Double.parseDouble(m.group(1).replace(",", ""));
        String unit = m.group(2);
        if (unit != null) n *= unit.equals("K") ? 1e3 : unit.equals("M") ? 1e6 : 1e9;
        return Math.round(n);
    }

    /** A clock duration ("4:13", "1:02:45") in seconds; -1 when the text is not one. */
    public static long clock(String text) {
        if (text == null || !text.trim().matches("\\d+(:\\d{1,2}){1,2}")) return -1;
        long s = 0;
        for (String part : text.trim().split(":")) s = s * 60 + Long.parseLong(part);
        return s;
    }

    public static String channelUrl(String channelId) {
        return channelId == null ? null : BASE + "channel/" + channelId;
    }
}
