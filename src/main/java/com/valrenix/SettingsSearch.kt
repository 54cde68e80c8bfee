package com.valrenix

/**
 * A settings search: the trimmed query, whether it runs inside a page, and
 * whether anything matched.
 */
class SettingsSearch(query: String, val inPage: Boolean) {
    /**
     * Trimmed so stray spaces around the query don't block matches.
     */
    val needle = query.trim()
    var anyMatch = false
}
