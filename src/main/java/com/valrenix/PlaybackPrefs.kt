package com.valrenix

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Whether fullscreen video fills the screen (cropping) instead of fitting it. */
object FullscreenZoom {
    var prefs: SharedPreferences? = null
    var fill by mutableStateOf(false)
}

/** How far the seek buttons and double taps jump. */
object SeekStep {
    val choices = listOf(5, 10, 15, 20, 25, 30)
    var prefs: SharedPreferences? = null
    var seconds by mutableIntStateOf(10)
    val ms get() = seconds * 1000L
}

/** Whether the player goes picture-in-picture by itself when the app is left. */
object AutoPip {
    var prefs: SharedPreferences? = null
    var on by mutableStateOf(false)
}

/** The "playback" preferences the quality cap is saved in. */
var qualityPrefs: SharedPreferences? = null

/** The saved quality cap in pixels of height, or null for auto. */
var height by mutableStateOf<Int?>(null)

/** The "session" preferences. */
var sessionPrefs: SharedPreferences? = null
