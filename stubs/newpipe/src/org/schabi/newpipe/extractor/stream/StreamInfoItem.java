// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.stream;

import com.grack.nanojson.JsonObject;
import java.util.List;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.localization.DateWrapper;
import org.schabi.newpipe.extractor.services.youtube.YoutubeApi;

/** A video in a list, read from a videoRenderer or compactVideoRenderer (fields in NewPipe's top comment). */
public final class StreamInfoItem extends InfoItem {
    private final StreamType streamType;
    private final String uploaderName;
    private final String uploaderUrl;
    private final List<Image> uploaderAvatars;
    private final long duration;
    private final long viewCount;
    private final String textualUploadDate;

    /**
     * Unlike NewPipe Extractor, whose StreamInfoItem is built from a service id, URL, name and
     * stream type and then filled by setters, this stub parses the renderer itself.
     */
    public StreamInfoItem(JsonObject renderer) {
        super(YoutubeApi.text(YoutubeApi.obj(renderer, "title")),
                YoutubeApi.BASE + "watch?v=" + renderer.getString("videoId"),
                YoutubeApi.images(YoutubeApi.obj(renderer, "thumbnail")));
        JsonObject owner = YoutubeApi.obj(renderer, "ownerText");
        if (owner.isEmpty()) owner = YoutubeApi.obj(renderer, "longBylineText");
        if (owner.isEmpty()) owner = YoutubeApi.obj(renderer, "shortBylineText");
        uploaderName = YoutubeApi.text(owner);
        List<JsonObject> runs = YoutubeApi.objects(YoutubeApi.arr(owner, "runs"));
        uploaderUrl = YoutubeApi.channelUrl(runs.isEmpty() ? null
                : YoutubeApi.obj(runs.get(0), "navigationEndpoint", "browseEndpoint").getString("browseId"));
        JsonObject avatar = YoutubeApi.obj(renderer, "channelThumbnailSupportedRenderers",
                "channelThumbnailWithLinkRenderer", "thumbnail");
        uploaderAvatars = YoutubeApi.images(avatar.isEmpty() ? YoutubeApi.obj(renderer, "channelThumbnail") : avatar);
        duration = YoutubeApi.clock(YoutubeApi.text(YoutubeApi.obj(renderer, "lengthText")));
        viewCount = YoutubeApi.count(YoutubeApi.text(YoutubeApi.obj(renderer, "viewCountText")));
        textualUploadDate = YoutubeApi.text(YoutubeApi.obj(renderer, "publishedTimeText"));
        boolean live = YoutubeApi.objects(YoutubeApi.arr(renderer, "badges")).stream().anyMatch(b ->
                "BADGE_STYLE_TYPE_LIVE_NOW".equals(YoutubeApi.obj(b, "metadataBadgeRenderer").getString("style")));
        streamType = live ? StreamType.LIVE_STREAM : StreamType.VIDEO_STREAM;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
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

    /** As YouTube writes it: "2 days ago". */
    public String getTextualUploadDate() {
        return textualUploadDate;
    }

    /** Always null: list items carry only the textual date. */
    public DateWrapper getUploadDate() {
        // NewPipe's YouTube extractor turns the textual date into an approximate date where it can
        // parse it; this stub never does.
        return null;
    }
}
