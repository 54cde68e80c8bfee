/*
 * Forwards each window layout update it receives into a coroutine producer's channel.
 */
package com.valrenix

import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.channels.ProducerScope

internal class WindowLayoutListener(
    private val scope: ProducerScope<WindowLayoutInfo>,
) : Consumer<WindowLayoutInfo> {
    override fun accept(value: WindowLayoutInfo) {
        // Non-suspending send; a full or closed channel drops the update.
        scope.trySend(value)
    }
}
