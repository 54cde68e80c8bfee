// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

/** Makes the handler of a search; the sort filter is not supported and must be empty. */
public final class SearchQueryHandlerFactory {
    public ListLinkHandler fromQuery(String query, List<String> contentFilters, String sortFilter) {
        if (sortFilter != null && !sortFilter.isEmpty()) {
            throw new IllegalArgumentException("Sort filters are not supported: " + sortFilter);
        }
        return new ListLinkHandler(query, contentFilters);
    }
}
