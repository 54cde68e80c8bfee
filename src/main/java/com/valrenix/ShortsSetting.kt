/*
 * Backs the flag with Compose state, so composables reading enabled recompose when it changes;
 * prefs is held but not read here.
 */
package com.valrenix

import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf

// Shorts-on (default) / Shorts-off setting.
object ShortsSetting {
  var prefs: SharedPreferences? = null
  private val enabledState = mutableStateOf(true)
  var enabled: Boolean
    get() = enabledState.value
    set(value) { enabledState.value = value }
}
