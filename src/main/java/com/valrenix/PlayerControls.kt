package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Se os controles estão na barra; começa ligado. */
object PlayerControls {
    /**
     * One shared value for the whole process. Compose readers recompose when it changes.
     */
    var inBar by mutableStateOf(true)
}
