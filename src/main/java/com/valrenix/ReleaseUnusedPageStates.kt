/*
 * Discards saved state for keys seen earlier but missing from livePageKeys, then removes those
 * keys from the seen set.
 */
package com.valrenix

import androidx.compose.runtime.saveable.SaveableStateHolder

suspend fun releaseUnusedPageStates(
    pageKeysSeen: MutableSet<String>,
    pageStates: SaveableStateHolder,
    livePageKeys: List<String>,
) {
    // Stale keys go into a separate list first so pageKeysSeen isn't changed while it is being
    // iterated.
    val stale = pageKeysSeen.filter { it !in livePageKeys }
    stale.forEach { key -> pageStates.removeState(key) }
    pageKeysSeen.removeAll(stale.toSet())
}
