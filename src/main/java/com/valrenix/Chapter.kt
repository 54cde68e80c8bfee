package com.valrenix

/**
 * startMs is the chapter's start position in milliseconds.
 */
data class Chapter(val startMs: Long, val title: String)
