// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.suggestion;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.YoutubeApi;

/** Search completions: GET complete/search, answered as {@code ["query", ["s1", "s2", ...]]}. */
public final class SuggestionExtractor {
    public List<String> suggestionList(String query) throws IOException, ExtractionException {
        String body = YoutubeApi.get(YoutubeApi.BASE + "complete/search?client=youtube&ds=yt&q="
                + URLEncoder.encode(query, StandardCharsets.UTF_8));
        JsonArray items;
        try {
            items = JsonParser.array().from(body).getArray(1);
        } catch (JsonParserException e) {
            throw new ExtractionException("Could not parse the suggestions", e);
        }
        List<String> out = new ArrayList<>();
        if (items == null) return out;
        for (Object item : items) {
            // An entry is the suggestion itself, or an array that starts with it.
            Object s = item instanceof JsonArray && !((JsonArray) item).isEmpty() ? ((JsonArray) item).get(0) : item;
            if (s instanceof String) out.add((String) s);
        }
        return out;
    }
}
