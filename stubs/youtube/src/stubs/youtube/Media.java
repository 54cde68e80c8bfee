// Part of stubs/youtube, a stand-in for YouTube's servers written for this project.
package stubs.youtube;

import static stubs.youtube.Answers.a;
import static stubs.youtube.Answers.o;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Media the server hands out: the small real files under data/media (4 s of H.264 + AAC, the same
 * for every video), the player's stream list, the live HLS playlists, srv3 captions, and generated
 * placeholder images (thumbnails, avatars, banners, storyboard atlases), one colour per video.
 *
 * <p>The media files were made once with ffmpeg: muxed.mp4 from {@code -f lavfi -i
 * testsrc=size=256x144:rate=15:duration=4 -f lavfi -i sine=frequency=440:duration=4 -c:v libx264
 * -profile:v baseline -crf 38 -g 15 -c:a aac -b:a 24k -ac 1 -ar 22050 -movflags +faststart};
 * video.mp4 and audio.m4a are its two tracks copied with {@code -movflags +dash+global_sidx}
 * (fragmented, with the sidx box DASH reads); live.ts is the same copied into MPEG-TS. The
 * "-long" files are the same made 40 s long (duration=40), served for the videos marked
 * {@code "long": true} in the catalogue, so seeking and resuming have room.
 */
final class Media {
    static final String HOST = "rr3---sn-stub.googlevideo.com";
    private static final Map<String, byte[]> FILES = new HashMap<>();

    private Media() {
    }

    static synchronized byte[] file(String name) {
        return FILES.computeIfAbsent(name, n -> {
            try (InputStream in = Media.class.getResourceAsStream("/stubs/youtube/media/" + n)) {
                if (in == null) throw new IllegalStateException("missing stubs/youtube/media/" + n);
                return in.readAllBytes();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** initRange and indexRange of a fragmented MP4: ftyp+moov, then its sidx box. */
    private static void ranges(JsonObject format, byte[] mp4) {
        ByteBuffer b = ByteBuffer.wrap(mp4);
        int at = 0;
        while (at + 8 <= mp4.length) {
            int size = b.getInt(at);
            String type = new String(mp4, at + 4, 4, java.nio.charset.StandardCharsets.US_ASCII);
            if (type.equals("moov")) format.put("initRange", o("start", "0", "end", String.valueOf(at + size - 1)));
            if (type.equals("sidx")) format.put("indexRange", o("start", String.valueOf(at), "end", String.valueOf(at + size - 1)));
            if (size <= 0) break;
            at += size;
        }
    }

    /** The file served for a video: the 40 s form for the catalogue's long ones. */
    static String clip(String file, JsonObject v) {
        return v != null && v.getBoolean("long", false) ? file.replace(".", "-long.") : file;
    }

    private static JsonObject format(String id, int itag, String file, String mime, int bitrate, JsonObject v) {
        byte[] data = file(clip(file, v));
        JsonObject f = o("itag", itag, "url", "https://" + HOST + "/videoplayback?id=" + id + "&itag=" + itag + "&source=youtube&mime="
                        + mime.substring(0, mime.indexOf(';')).replace("/", "%2F") + "&clen=" + data.length,
                "mimeType", mime, "bitrate", bitrate, "averageBitrate", bitrate,
                "contentLength", String.valueOf(data.length), "approxDurationMs", clip(file, v).equals(file) ? "4000" : "40000", "lastModified", "1700000000000000");
        if (mime.startsWith("video")) {
            f.put("width", 256);
            f.put("height", 144);
            f.put("fps", 15);
            f.put("quality", "tiny");
            f.put("qualityLabel", "144p");
        }
        if (!mime.startsWith("video") || mime.contains("mp4a")) {
            f.put("audioQuality", "AUDIO_QUALITY_LOW");
            f.put("audioSampleRate", "22050");
            f.put("audioChannels", 1);
        }
        if (!file.equals("muxed.mp4")) ranges(f, data);
        return f;
    }

    static JsonObject streamingData(JsonObject v) {
        String id = v.getString("id");
        if (v.getBoolean("live", false)) {
            return o("expiresInSeconds", "21540",
                    "hlsManifestUrl", "https://manifest.googlevideo.com/api/manifest/hls_variant/id/" + id + "/index.m3u8");
        }
        return o("expiresInSeconds", "21540",
                "formats", a(format(id, 18, "muxed.mp4", "video/mp4; codecs=\"avc1.42C015, mp4a.40.2\"", 56000, v)),
                "adaptiveFormats", a(
                        format(id, 160, "video.mp4", "video/mp4; codecs=\"avc1.42C015\"", 30000, v),
                        format(id, 140, "audio.m4a", "audio/mp4; codecs=\"mp4a.40.2\"", 26000, v)));
    }

    /** The live video's HLS: a master playlist, and a window of 4 s segments moving with the clock. */
    static String hls(String path, long startMs) {
        String id = path.replaceAll(".*/id/([^/]+)/.*", "$1");
        if (path.contains("hls_variant")) {
            return "#EXTM3U\n#EXT-X-INDEPENDENT-SEGMENTS\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=120000,RESOLUTION=256x144,FRAME-RATE=15,CODECS=\"avc1.42c015,mp4a.40.2\"\n"
                    + "https://manifest.googlevideo.com/api/manifest/hls_playlist/id/" + id + "/playlist/index.m3u8\n";
        }
        long now = (System.currentTimeMillis() - startMs) / 4000 + 3;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n");
        sb.append("#EXT-X-MEDIA-SEQUENCE:").append(now - 3).append('\n');
        sb.append("#EXT-X-DISCONTINUITY-SEQUENCE:").append(now - 3).append('\n');
        for (long n = now - 3; n < now; n++) {
            sb.append("#EXT-X-DISCONTINUITY\n#EXTINF:4.000,\nhttps://").append(HOST)
                    .append("/videoplayback/live/").append(id).append("/sq/").append(n).append("/seg.ts\n");
        }
        return sb.toString();
    }

    /** srv3 captions: one line every 4 s (the English track word-timed), as the app's parser reads. */
    static String srv3(JsonObject v, String lang) {
        JsonObject cues = v.getObject("cues");
        JsonArray lines = cues == null ? null : cues.getArray(lang);
        if (lines == null) return null;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><timedtext format=\"3\">\n<body>\n");
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.getString(i).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            sb.append("<p t=\"").append(i * 4000 + 500).append("\" d=\"3500\">");
            if (lang.equals("en")) {
                String[] words = line.split(" ");
                for (int w = 0; w < words.length; w++) {
                    sb.append("<s").append(w == 0 ? "" : " t=\"" + w * 3000 / words.length + "\"").append(">")
                            .append(w == 0 ? "" : " ").append(words[w]).append("</s>");
                }
            } else {
                sb.append(line);
            }
            sb.append("</p>\n");
        }
        return sb.append("</body>\n</timedtext>\n").toString();
    }

    /** Storyboard spec: level 0 one 10x10 page spread over the video, level 1 up to 100 frames, 5 s apart or more. */
    static String storyboardSpec(JsonObject v) {
        long seconds = v.getLong("seconds");
        long frames = Math.max(1, Math.min(100, seconds / 5));
        long interval = Math.max(5000, seconds * 1000 / frames);
        return "https://i.ytimg.com/sb/" + v.getString("id") + "/storyboard3_L$L/$N.jpg?sqp=stub"
                + "|48#27#100#10#10#0#default#rs$stub0"
                + "|160#90#" + frames + "#5#5#" + interval + "#M$M#rs$stub1";
    }

    static Color colour(String key) {
        float hue = Math.floorMod(key.hashCode(), 360) / 360f;
        return Color.getHSBColor(hue, 0.55f, 0.8f);
    }

    static byte[] jpeg(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] solid(String key, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour(key));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return jpeg(img);
    }

    /** A storyboard page: columns x rows frames of one video's colour, lighter frame by frame. */
    static byte[] storyboard(String videoId, int level, int page) {
        int w = level == 0 ? 48 : 160, h = level == 0 ? 27 : 90, cols = level == 0 ? 10 : 5;
        BufferedImage img = new BufferedImage(w * cols, h * cols, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float[] hsb = Color.RGBtoHSB(colour(videoId).getRed(), colour(videoId).getGreen(), colour(videoId).getBlue(), null);
        for (int i = 0; i < cols * cols; i++) {
            int n = page * cols * cols + i;
            g.setColor(Color.getHSBColor(hsb[0], hsb[1], 0.35f + 0.6f * ((n * 7) % 25) / 25f));
            g.fillRect(i % cols * w, i / cols * h, w, h);
        }
        g.dispose();
        return jpeg(img);
    }

    /** Width and height of a named i.ytimg.com thumbnail. */
    static int[] thumbSize(String name) {
        switch (name.toLowerCase(Locale.ROOT).replaceAll("\\..*", "")) {
            case "default": return new int[] {120, 90};
            case "mqdefault": return new int[] {320, 180};
            case "sddefault": return new int[] {640, 480};
            case "hq720":
            case "maxresdefault": return new int[] {1280, 720};
            case "oar2":
            case "frame0": return new int[] {405, 720};
            default: return new int[] {480, 360};
        }
    }
}
