/*
 * Holds an untyped entry list and an observable tick counter; mutating entries alone notifies no
 * Compose reader.
 */
package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import java.util.ArrayList

class TopChromeHost {
    val entries = ArrayList<Any?>()
    var tick by mutableStateOf(0)
}
