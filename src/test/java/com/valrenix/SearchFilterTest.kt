package com.valrenix

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

// Search filters travel as the search endpoint's protobuf params.
class SearchFilterTest {
    @Test
    fun encodesFiltersAsTheSearchParams() {
        assertNull(SearchFilter().toSearchParams())
        // Type video is field 2 inside the filters message, field 2.
        assertEquals("EgIQAQ%3D%3D", SearchFilter(contentType = ContentType.VIDEOS).toSearchParams())
        // Sort by view count is field 1 of the outer message.
        assertEquals("CAMSAhAB", SearchFilter(contentType = ContentType.VIDEOS, sortType = SortType.ViewCount).toSearchParams())
    }
}
