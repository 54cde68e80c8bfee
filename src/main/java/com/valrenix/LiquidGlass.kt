package com.valrenix

import android.content.SharedPreferences
import android.os.Build

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf

// Liquid glass setting: observable on/off state plus the preferences that back it.
object LiquidGlassSetting {
    // Preferences backing this setting ("appearance"); assigned by the app.
    var prefs: SharedPreferences? = null
    /**
     * Observable state, so the bars recompose on change; starts off.
     */
    var enabled by mutableStateOf(false)

    /** Turns glass on or off and keeps the choice; without prefs only the in-memory value changes. */
    fun set(on: Boolean) {
        enabled = on
        prefs?.edit()?.putBoolean("liquid_glass", on)?.apply()
    }
}

/** Whether the device can draw glass: its RuntimeShader and RenderEffect need Android 13 (API 33). */
fun isGlassSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

/** Whether the bars under this point draw as liquid glass; the root provides it. */
val LocalLiquidGlassEnabled = staticCompositionLocalOf { false }
