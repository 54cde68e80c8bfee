/*
 * Effect body that stores the queue's first item and its size in shownState. A queue of three
 * videos stores (first, 3), and an empty queue leaves the earlier value unchanged.
 */
package com.valrenix

import androidx.compose.runtime.MutableState
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope

private class QueueCardEffect(
    private val queue: List<VideoItem>,
    private val shownState: MutableState<Pair<VideoItem, Int>?>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (queue.isNotEmpty()) {
            shownState.value = queue.first() to queue.size
        }
    }

}
