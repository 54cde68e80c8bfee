// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators;

import java.util.Locale;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;

/**
 * Writes a static DASH manifest (MPD) for one progressive file: one period, one adaptation set, one
 * representation addressed by byte ranges (SegmentBase with the file's init and index ranges).
 */
public final class YoutubeProgressiveDashManifestCreator {
    private YoutubeProgressiveDashManifestCreator() {
    }

    /**
     * @param durationSecondsFallback the video's length, used when the itag has no approxDurationMs
     * @throws IllegalArgumentException when the itag lacks its init or index range, or the length is unknown
     */
    public static String fromProgressiveStreamingUrl(String url, ItagItem itag, long durationSecondsFallback) {
        if (itag.initStart < 0 || itag.initEnd < 0 || itag.indexStart < 0 || itag.indexEnd < 0) {
            throw new IllegalArgumentException("No init or index range for itag " + itag.id);
        }
        long ms = itag.approxDurationMs > 0 ? itag.approxDurationMs : durationSecondsFallback * 1000;
        if (ms <= 0) throw new IllegalArgumentException("Unknown duration for itag " + itag.id);
        boolean video = itag.mimeType.startsWith("video/");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\"")
                .append(" type=\"static\" minBufferTime=\"PT1.500S\" mediaPresentationDuration=\"")
                .append(String.format(Locale.ROOT, "PT%.3fS", ms / 1000.0)).append("\">\n")
                .append("<Period id=\"0\" start=\"PT0S\">\n")
                .append("<AdaptationSet id=\"0\" contentType=\"").append(video ? "video" : "audio")
                .append("\" mimeType=\"").append(esc(itag.mimeType)).append("\" subsegmentAlignment=\"true\">\n")
                .append("<Representation id=\"").append(itag.id).append("\" bandwidth=\"").append(itag.bitrate).append('"');
        if (itag.codec != null) x.append(" codecs=\"").append(esc(itag.codec)).append('"');
        if (video) {
            x.append(" width=\"").append(itag.width).append("\" height=\"").append(itag.height).append('"');
            if (itag.fps > 0) x.append(" frameRate=\"").append(itag.fps).append('"');
            x.append(">\n");
        } else {
            if (itag.sampleRate > 0) x.append(" audioSamplingRate=\"").append(itag.sampleRate).append('"');
            x.append(">\n");
            if (itag.channels > 0) {
                x.append("<AudioChannelConfiguration schemeIdUri=\"urn:mpeg:dash:23003:3:audio_channel_configuration:2011\"")
                        .append(" value=\"").append(itag.channels).append("\"/>\n");
            }
        }
        return x.append("<BaseURL>").append(esc(url)).append("</BaseURL>\n")
                .append("<SegmentBase indexRange=\"").append(itag.indexStart).append('-').append(itag.indexEnd).append("\">\n")
                .append("<Initialization range=\"").append(itag.initStart).append('-').append(itag.initEnd).append("\"/>\n")
                .append("</SegmentBase>\n</Representation>\n</AdaptationSet>\n</Period>\n</MPD>\n")
                .toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
