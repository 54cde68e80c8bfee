/*
 * Compose-observable state holding the id being re-extracted, and the id with its error when
 * recovery fails.
 */
package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal object StreamRecovery {

    var recovering by mutableStateOf<String?>(null)

    var failed by mutableStateOf<Pair<String, Throwable>?>(null)
}
