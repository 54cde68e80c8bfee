// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.channel;

import com.grack.nanojson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.services.youtube.YoutubeApi;

/** A channel's page: name, images, subscribers, description and tabs (requests in NewPipe's top comment). */
public final class ChannelInfo {
    /**
     * Finds the channel id in a /channel/UC… URL or, failing that, through a resolve_url request,
     * then reads one browse answer into the fields below; unlike the library, which works through
     * a channel extractor and fills more fields, this stub asks YouTube itself and keeps only id,
     * name, description, images, subscriber count and tabs, each tab named by its URL's last path
     * segment in lower case.
     */
    private static final Pattern CHANNEL_ID = Pattern.compile("/channel/(UC[A-Za-z0-9_-]{22})");

    private String id;
    private String name;
    private String description;
    private List<Image> avatars;
    private List<Image> banners;
    private long subscriberCount;
    private final List<ListLinkHandler> tabs = new ArrayList<>();

    private ChannelInfo() {
    }

    public static ChannelInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        Matcher m = CHANNEL_ID.matcher(url);
        String browseId;
        if (m.find()) {
            browseId = m.group(1);
        } else {
            JsonObject resolve = new JsonObject();
            resolve.put("url", url);
            browseId = YoutubeApi.obj(YoutubeApi.post("navigation/resolve_url", resolve), "endpoint", "browseEndpoint")
                    .getString("browseId");
            if (browseId == null) throw new ContentNotAvailableException("No channel at " + url);
        }
        JsonObject request = new JsonObject();
        request.put("browseId", browseId);
        JsonObject browse = YoutubeApi.post("browse", request);
        JsonObject meta = YoutubeApi.obj(browse, "metadata", "channelMetadataRenderer");
        if (meta.isEmpty()) throw new ContentNotAvailableException("This channel is not available");
        JsonObject header = YoutubeApi.obj(browse, "header", "c4TabbedHeaderRenderer");

        ChannelInfo info = new ChannelInfo();
        info.id = meta.getString("externalId", browseId);
        info.name = meta.getString("title");
        info.description = meta.getString("description");
        info.avatars = YoutubeApi.images(YoutubeApi.obj(meta, "avatar"));
        info.banners = YoutubeApi.images(YoutubeApi.obj(header, "banner"));
        info.subscriberCount = YoutubeApi.count(YoutubeApi.text(YoutubeApi.obj(header, "subscriberCountText")));
        for (JsonObject tab : YoutubeApi.objects(YoutubeApi.arr(
                YoutubeApi.obj(browse, "contents", "twoColumnBrowseResultsRenderer"), "tabs"))) {
            String path = YoutubeApi.obj(tab, "tabRenderer", "endpoint", "commandMetadata", "webCommandMetadata")
                    .getString("url");
            if (path == null) continue;
            String name = path.replaceAll("[?#].*", "").replaceAll("/+$", "");
            name = name.substring(name.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
            info.tabs.add(new ListLinkHandler(info.id, Collections.singletonList(name)));
        }
        return info;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<Image> getAvatars() {
        return avatars;
    }

    public List<Image> getBanners() {
        return banners;
    }

    /** -1 when hidden or unknown. */
    public long getSubscriberCount() {
        return subscriberCount;
    }

    /** One handler per tab, its content filter naming the tab (e.g. {@code ChannelTabs.VIDEOS}). */
    public List<ListLinkHandler> getTabs() {
        return tabs;
    }
}
