package com.valrenix

/**
 * A filter or suggestion chip: a visible [title] plus an optional [token].
 */
data class FeedChip(val title: String, val token: String?)
