// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;

/** YouTube, as {@link ServiceList#YouTube}: its link handlers and suggestion extractor. */
public final class StreamingService {
    private final LinkHandlerFactory streamLHFactory = new LinkHandlerFactory();
    private final SearchQueryHandlerFactory searchQHFactory = new SearchQueryHandlerFactory();
    private final SuggestionExtractor suggestionExtractor = new SuggestionExtractor();

    StreamingService() {
    }

    public LinkHandlerFactory getStreamLHFactory() {
        return streamLHFactory;
    }

    public SearchQueryHandlerFactory getSearchQHFactory() {
        return searchQHFactory;
    }

    public SuggestionExtractor getSuggestionExtractor() {
        return suggestionExtractor;
    }
}
