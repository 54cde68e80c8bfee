package com.valrenix

/**
 * startMs is the chapter's start position in milliseconds; thumbnailUrl its preview frame, when
 * the source gives one.
 */
data class Chapter(val startMs: Long, val title: String, val thumbnailUrl: String? = null)
