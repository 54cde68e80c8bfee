// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.services.youtube;

import com.grack.nanojson.JsonObject;

/** What YouTube's player answer says about one format (one itag): what a DASH manifest for it needs. */
public final class ItagItem {
    public final int id;
    /** Without parameters: "video/mp4", "audio/webm". */
    public final String mimeType;
    /** The codecs parameter ("avc1.4d401e", "opus", "avc1.42001E, mp4a.40.2"); null when absent. */
    public final String codec;
    public final int bitrate;
    public final int averageBitrate;
    public final int width;
    public final int height;
    public final int fps;
    public final long contentLength;
    public final long approxDurationMs;
    /** Byte ranges of the initialization segment and of the segment index; -1 when unknown. */
    public final long initStart;
    public final long initEnd;
    public final long indexStart;
    public final long indexEnd;
    public final int sampleRate;
    public final int channels;

    public ItagItem(JsonObject format) {
        String mime = format.getString("mimeType", "");
        int semicolon = mime.indexOf(';');
        int codecs = mime.indexOf("codecs=\"");
        id = format.getInt("itag");
        mimeType = (semicolon < 0 ? mime : mime.substring(0, semicolon)).trim();
        codec = codecs < 0 ? null : mime.substring(codecs + 8, Math.max(codecs + 8, mime.indexOf('"', codecs + 8)));
        bitrate = format.getInt("bitrate");
        averageBitrate = format.getInt("averageBitrate", bitrate);
        width = format.getInt("width");
        height = format.getInt("height");
        fps = format.getInt("fps");
        contentLength = YoutubeApi.number(format, "contentLength", -1);
        approxDurationMs = YoutubeApi.number(format, "approxDurationMs", -1);
        JsonObject init = YoutubeApi.obj(format, "initRange");
        JsonObject index = YoutubeApi.obj(format, "indexRange");
        initStart = YoutubeApi.number(init, "start", -1);
        initEnd = YoutubeApi.number(init, "end", -1);
        indexStart = YoutubeApi.number(index, "start", -1);
        indexEnd = YoutubeApi.number(index, "end", -1);
        sampleRate = (int) YoutubeApi.number(format, "audioSampleRate", 0);
        channels = format.getInt("audioChannels");
    }
}
