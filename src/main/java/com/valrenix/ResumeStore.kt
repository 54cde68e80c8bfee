package com.valrenix

import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateMap

object ResumeStore {
    // videoId -> (positionMs, durationMs), kept in a snapshot map so readers recompose on change.
    val positions = SnapshotStateMap<String, Pair<Long, Long>>()
    // Ids saved through save(), least recently saved first.
    private val order = LinkedHashSet<String>()
    /**
     * While null, only the in-memory map changes and every prefs write is skipped.
     */
    var prefs: SharedPreferences? = null

    /**
     * Example: with duration 60_000 only positions 10_000 to 50_000 are stored, and the entry is
     * kept in both the map and prefs.
     */
    fun save(position: Long, duration: Long, id: String) {
        // Long.MIN_VALUE + 1 marks an unset duration.
        if (id.isBlank() || duration <= 0 || duration == Long.MIN_VALUE + 1) return
        // Too close to the start or the end: skip and drop any prior entry.
        if (position < 10_000 || position > duration - 10_000) {
            // Prefs are touched only when an entry existed, so early or late saves with nothing
            // stored write nothing.
            order.remove(id)
            if (positions.remove(id) != null) prefs?.edit()?.remove(id)?.apply()
            return
        }
        positions[id] = position to duration
        order.remove(id)
        order.add(id)
        prefs?.edit()?.putString(id, "$position,$duration")?.apply()
        // Bound the store to 500 entries by dropping the least recently saved keys; keys not
        // saved through save() since startup count as oldest.
        if (positions.size > 500) {
            val drop = positions.size - 500
            // Example: 503 entries drop the 3 least recently saved keys, removed from
            // prefs in one batch.
            val keys = (positions.keys.filter { it !in order } + order.filter { it in positions }).take(drop)
            val editor = prefs?.edit()
            for (k in keys) {
                positions.remove(k)
                order.remove(k)
                editor?.remove(k)
            }
            editor?.apply()
        }
    }

    /** Saved position for the video, or 0 when none is stored. */
    fun startPosition(id: String): Long =
        positions[id]?.first ?: 0L
}
