/*
 * Holds at most one sort menu request as Compose state; null means none pending.
 */
package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class SortMenuHost {
    var request: SortMenuRequest? by mutableStateOf(null)
}
