/*
 * Calls PullToRefresh with the captured refreshing and enabled flags, the callback, the indicator
 * offset and the content. It uses the composer from the first argument and the changed mask with
 * bit 0x01 set.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.unit.Dp

class FeedsLambda4(private val refreshing: Boolean, private val enabled: Boolean, private val onRefresh: () -> Unit, private val indicatorOffset: Dp, private val content: ComposableLambdaImpl, private val changed: Int, private val classId: Int) : (Any?, Any?) -> Any? {
    /**
     * The when has only an else branch, so classId never changes the outcome.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        else -> {
            val c = p1 as ComposerImpl
            val get = AnchoredGroupPath.updateChangedFlags(changed or 0x01)
            PullToRefresh(refreshing, enabled, onRefresh, indicatorOffset, content, c, get)
            Unit
        }
    }
}
