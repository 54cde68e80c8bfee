// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.search;

import com.grack.nanojson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.services.youtube.YoutubeApi;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/** The first page of a search: its video results (request in NewPipe's top comment). */
public final class SearchInfo {
    private final List<InfoItem> relatedItems = new ArrayList<>();

    private SearchInfo() {
    }

    public static SearchInfo getInfo(StreamingService service, ListLinkHandler query)
            throws IOException, ExtractionException {
        JsonObject request = new JsonObject();
        request.put("query", query.getId());
        // "EgIQAQ==" is the protobuf {2: {2: 1}}: the filter "type: video".
        if (query.getContentFilters().contains("videos")) request.put("params", "EgIQAQ==");
        SearchInfo info = new SearchInfo();
        for (JsonObject r : YoutubeApi.collect(YoutubeApi.post("search", request), "videoRenderer")) {
            if (r.getString("videoId") != null) info.relatedItems.add(new StreamInfoItem(r));
        }
        return info;
    }

    public List<InfoItem> getRelatedItems() {
        return relatedItems;
    }
}
