package com.valrenix


/**
 * Replaces the saved history with the entries minus this query.
 */
class SearchPageSuggestionRemove(@JvmField val item: String) : Function0<kotlin.Unit> {

    override fun invoke(): kotlin.Unit {
        // Drop the query from the stored history
        SearchHistory.save(SearchHistory.entries.minus(item))
        return kotlin.Unit
    }
}
