package com.valrenix

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import org.json.JSONArray

object SearchHistory {
    var prefs: SharedPreferences? = null
    var entries by mutableStateOf(listOf<String>())

    fun save(list: List<String>) {
        // Only the newest 50 entries (the last ones) are kept, both in memory and in prefs.
        val capped = list.takeLast(50)
        entries = capped
        // With prefs unset, only the in-memory state changes.
        prefs?.edit()?.putString("queries", JSONArray(entries).toString())?.apply()
    }
}
