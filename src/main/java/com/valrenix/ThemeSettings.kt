/*
 * Holds app-wide theme settings: an optional SharedPreferences handle and a Compose-observable
 * mode that starts as "dark".
 */
package com.valrenix

import android.content.SharedPreferences

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object ThemeSettings {
    var prefs: SharedPreferences? = null
    var mode by mutableStateOf("dark")
}
