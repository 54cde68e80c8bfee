package com.valrenix

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The "onboarding" preferences. */
var prefs: SharedPreferences? = null

/** Whether onboarding has been finished; until then the app shows only the intro. */
var completed by mutableStateOf(false)
