package com.valrenix

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// Channel color setting: observable on/off state plus the preferences that back it.
internal object ChannelColorSetting {
    // Preferences backing this setting; assigned by the app.
    var prefs: SharedPreferences? = null
    /**
     * Observable state, so composables reading it recompose on change; starts off.
     */
    var enabled by mutableStateOf(false)
}
