/*
 * Empties the settings query whenever the navigator's contains() returns false.
 */
package com.valrenix

import androidx.compose.runtime.MutableState

suspend fun clearSettingsQueryWhenAbsent(navigator: AppNavigator, settingsQuery: MutableState<String>) {
    if (!navigator.contains()) {
        settingsQuery.value = ""
    }
}
