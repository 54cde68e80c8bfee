/*
 * Two Compose state flags, both false at start; composables that read either one recompose when it
 * changes.
 */
package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object StatusBarOverVideo {
    var on by mutableStateOf(false)

    var shorts by mutableStateOf(false)
}
