// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.stream;

import com.grack.nanojson.JsonObject;
import java.io.IOException;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.AgeRestrictedContentException;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.GeographicRestrictionException;
import org.schabi.newpipe.extractor.exceptions.PaidContentException;
import org.schabi.newpipe.extractor.exceptions.PrivateContentException;
import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException;
import org.schabi.newpipe.extractor.localization.DateWrapper;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;
import org.schabi.newpipe.extractor.services.youtube.YoutubeApi;

/** Everything about one video: from YouTube's player and next answers (see NewPipe's top comment). */
public final class StreamInfo {
    private static final Pattern CHAPTER =
            Pattern.compile("(?m)^[ \\t]*((?:\\d+:)?\\d{1,2}:\\d{2})[ \\t]+(?:[-–—:][ \\t]*)?(\\S.*?)[ \\t]*$");

    private String name;
    private String uploaderName;
    private String uploaderUrl;
    private List<Image> thumbnails;
    private List<Image> uploaderAvatars;
    private long duration;
    private long viewCount;
    private long likeCount;
    private long uploaderSubscriberCount;
    private String textualUploadDate;
    private DateWrapper uploadDate;
    private Description description;
    private String category;
    private StreamType streamType;
    private String dashMpdUrl;
    private String hlsUrl;
    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<VideoStream> videoOnlyStreams = new ArrayList<>();
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<SubtitlesStream> subtitles = new ArrayList<>();
    private final List<StreamSegment> streamSegments = new ArrayList<>();
    private List<Frameset> previewFrames;
    private final List<InfoItem> relatedItems = new ArrayList<>();

    private StreamInfo() {
    }

    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        String id = service.getStreamLHFactory().getId(url);
        JsonObject request = new JsonObject();
        request.put("videoId", id);
        JsonObject player = YoutubeApi.post("player", request);
        checkPlayable(YoutubeApi.obj(player, "playabilityStatus"));

        StreamInfo info = new StreamInfo();
        JsonObject details = YoutubeApi.obj(player, "videoDetails");
        info.name = details.getString("title");
        info.uploaderName = details.getString("author");
        info.uploaderUrl = YoutubeApi.channelUrl(details.getString("channelId"));
        info.thumbnails = YoutubeApi.images(YoutubeApi.obj(details, "thumbnail"));
        info.duration = YoutubeApi.number(details, "lengthSeconds", -1);
        info.viewCount = YoutubeApi.number(details, "viewCount", -1);
        String text = details.getString("shortDescription", "");
        info.description = new Description(text, Description.PLAIN_TEXT);
        info.streamType = details.getBoolean("isLive") ? StreamType.LIVE_STREAM : StreamType.VIDEO_STREAM;

        JsonObject micro = YoutubeApi.obj(player, "microformat", "playerMicroformatRenderer");
        info.textualUploadDate = micro.getString("publishDate", micro.getString("uploadDate"));
        info.uploadDate = date(info.textualUploadDate);
        info.category = micro.getString("category");

        JsonObject streaming = YoutubeApi.obj(player, "streamingData");
        info.dashMpdUrl = streaming.getString("dashManifestUrl");
        info.hlsUrl = streaming.getString("hlsManifestUrl");
        if (info.streamType == StreamType.VIDEO_STREAM) {
            for (JsonObject f : YoutubeApi.objects(YoutubeApi.arr(streaming, "formats"))) {
                if (progressive(f)) info.videoStreams.add(new VideoStream(f.getString("url"), new ItagItem(f), false));
            }
            for (JsonObject f : YoutubeApi.objects(YoutubeApi.arr(streaming, "adaptiveFormats"))) {
                if (!progressive(f)) continue;
                ItagItem itag = new ItagItem(f);
                if (itag.mimeType.startsWith("video/")) {
                    info.videoOnlyStreams.add(new VideoStream(f.getString("url"), itag, true));
                } else if (itag.mimeType.startsWith("audio/")) {
                    info.audioStreams.add(new AudioStream(f.getString("url"), itag, trackType(f)));
                }
            }
        }

        for (JsonObject track : YoutubeApi.objects(YoutubeApi.arr(
                YoutubeApi.obj(player, "captions", "playerCaptionsTracklistRenderer"), "captionTracks"))) {
            String base = track.getString("baseUrl");
            if (base == null) continue;
            String srv3 = base.matches(".*[?&]fmt=.*") ? base : base + (base.contains("?") ? "&" : "?") + "fmt=srv3";
            info.subtitles.add(new SubtitlesStream(srv3, track.getString("languageCode"), "asr".equals(track.getString("kind"))));
        }
        info.previewFrames = Frameset.fromSpec(YoutubeApi.obj(player, "storyboards", "playerStoryboardSpecRenderer")
                .getString("spec"), Math.max(0, info.duration) * 1000);
        // This stub reads chapters only from timestamp lines in the description. NewPipe Extractor
        // takes them from the chapter markers in YouTube's next answer, so a video whose chapters
        // appear only there gets none here.
        info.readChapters(text);

        JsonObject next = YoutubeApi.post("next", request);
        JsonObject owner = YoutubeApi.find(next, "videoOwnerRenderer");
        info.uploaderAvatars = YoutubeApi.images(YoutubeApi.obj(owner, "thumbnail"));
        info.uploaderSubscriberCount = YoutubeApi.count(YoutubeApi.text(YoutubeApi.obj(owner, "subscriberCountText")));
        info.likeCount = -1;
        for (String label : YoutubeApi.strings(YoutubeApi.find(next, "likeButtonViewModel"), "accessibilityText")) {
            info.likeCount = YoutubeApi.count(label);
            if (info.likeCount >= 0) break;
        }
        for (JsonObject r : YoutubeApi.collect(next, "compactVideoRenderer")) {
            if (r.getString("videoId") != null) info.relatedItems.add(new StreamInfoItem(r));
        }
        return info;
    }

    private static void checkPlayable(JsonObject status) throws ExtractionException {
        String code = status.getString("status", "");
        if (code.equals("OK")) return;
        String reason = status.getString("reason", code);
        String r = reason.toLowerCase(Locale.ROOT);
        if (r.contains("bot")) throw new SignInConfirmNotBotException(reason);
        if (code.startsWith("AGE_") || code.equals("CONTENT_CHECK_REQUIRED") || r.contains("your age")
                || r.contains("inappropriate")) throw new AgeRestrictedContentException(reason);
        if (r.contains("private")) throw new PrivateContentException(reason);
        if (r.contains("country")) throw new GeographicRestrictionException(reason);
        if (r.contains("payment") || r.contains("purchase")) throw new PaidContentException(reason);
        throw new ContentNotAvailableException(reason);
    }

    /** A format that is one plain file at a URL (not ciphered, not OTF segments). */
    private static boolean progressive(JsonObject f) {
        // This stub drops every format that has no plain url (one given only as a signatureCipher)
        // and every OTF format, so it can return fewer streams than NewPipe Extractor. NewPipe
        // Extractor deciphers such URLs and serves OTF formats through a DASH manifest.
        return f.getString("url") != null && !"FORMAT_STREAM_TYPE_OTF".equals(f.getString("type"));
    }

    private static AudioTrackType trackType(JsonObject format) {
        JsonObject track = format.getObject("audioTrack");
        if (track == null) return null;
        String name = track.getString("displayName", "").toLowerCase(Locale.ROOT);
        if (name.contains("original") || track.getBoolean("audioIsDefault")) return AudioTrackType.ORIGINAL;
        return name.contains("descriptive") ? AudioTrackType.DESCRIPTIVE : AudioTrackType.DUBBED;
    }

    private static DateWrapper date(String iso) {
        if (iso == null) return null;
        try {
            return new DateWrapper(iso.length() == 10
                    ? LocalDate.parse(iso).atStartOfDay().atOffset(ZoneOffset.UTC) : OffsetDateTime.parse(iso));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Chapters from description lines that start with a timestamp: first at 0:00, rising, three or more. */
    private void readChapters(String text) {
        Matcher m = CHAPTER.matcher(text);
        while (m.find()) {
            int start = 0;
            for (String part : m.group(1).split(":")) start = start * 60 + Integer.parseInt(part);
            int last = streamSegments.isEmpty() ? -1 : streamSegments.get(streamSegments.size() - 1).getStartTimeSeconds();
            if (streamSegments.isEmpty() ? start == 0 : start > last) streamSegments.add(new StreamSegment(m.group(2), start));
        }
        if (streamSegments.size() < 3) streamSegments.clear();
    }

    public String getName() {
        return name;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    public List<Image> getUploaderAvatars() {
        return uploaderAvatars;
    }

    /** In seconds; -1 when unknown. */
    public long getDuration() {
        return duration;
    }

    /** -1 when unknown. */
    public long getViewCount() {
        return viewCount;
    }

    /** -1 when unknown. */
    public long getLikeCount() {
        return likeCount;
    }

    /** -1 when unknown. */
    public long getUploaderSubscriberCount() {
        return uploaderSubscriberCount;
    }

    /** The ISO date YouTube gives ("2024-01-15" or with time and offset). */
    public String getTextualUploadDate() {
        return textualUploadDate;
    }

    public DateWrapper getUploadDate() {
        return uploadDate;
    }

    public Description getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public String getDashMpdUrl() {
        return dashMpdUrl;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    /** Muxed streams (video with audio). */
    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<SubtitlesStream> getSubtitles() {
        return subtitles;
    }

    public List<StreamSegment> getStreamSegments() {
        return streamSegments;
    }

    public List<Frameset> getPreviewFrames() {
        return previewFrames;
    }

    /** Related videos, as StreamInfoItems. */
    public List<InfoItem> getRelatedItems() {
        return relatedItems;
    }
}
