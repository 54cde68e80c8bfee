/*
 * Holds a Compose-observable flag that starts false and a SharedPreferences slot that starts null.
 */
package com.valrenix

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object ChaptersStayOpen {
    var prefs: SharedPreferences? = null
    var on by mutableStateOf(false)
}
