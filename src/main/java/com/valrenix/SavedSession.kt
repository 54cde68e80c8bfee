/*
 * Nests Entry: a String id, nullable title, channel and thumbnail, and durationSec.
 */
package com.valrenix

class SavedSession {
    class Entry(
        val id: String,
        val title: String?,
        val channel: String?,
        val thumbnail: String?,
        val durationSec: Long
    )
}
