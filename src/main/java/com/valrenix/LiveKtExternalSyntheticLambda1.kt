/*
 * Wraps two composable bodies behind one two-argument function: kind 0 shows the live chat panel,
 * and kind 1 builds a full-width header column with a top spacer, the brand mark and the home
 * chips. The public constructors pick the kind and store their arguments in the capture fields.
 * invoke casts those fields back to their types, runs the chosen body through composeWith and
 * returns Unit.
 */
package com.valrenix

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope

/**
 * capture2 always holds a dp amount as a raw Float: bottom padding for kind 0 and top padding for
 * kind 1. It is wrapped in Dp only where it is used.
 */
class LiveKtExternalSyntheticLambda1 private constructor(
    val kind: Int,
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Float,
    val capture3: Any?,
) : Function2<Any, Any, Any> {

    /**
     * Builds kind 1 and stores the arguments out of parameter order: tabs go to capture0,
     * pagerState to capture1, topPad to capture2 and scope to capture3.
     */
    constructor(topPad: Float, tabs: List<*>, pagerState: PagerState, scope: CoroutineScope) : this(1, tabs, pagerState, topPad, scope)

    /**
     * Builds kind 0; dirty is not stored, and the chat panel later gets a fixed flag instead.
     */
    constructor(chat: LiveChat, videoTitle: String, bottomPad: Float, onCollapse: () -> Unit, dirty: Int) : this(0, chat, videoTitle, bottomPad, onCollapse)

    override fun invoke(first: Any, second: Any): Any {
        when (kind) {
            0 -> {
                // Kind 0 passes the fixed flag 1 to composeWith and does not use the incoming
                // second argument.
                composeWith(first, 0x1) {
                    @Suppress("UNCHECKED_CAST")
                    LiveChatPanel(
                        this.capture0 as LiveChat,
                        this.capture1 as String,
                        Dp(this.capture2),
                        this.capture3 as () -> Unit,
                    )
                }
            }
            else -> {
                // (Composer, Int) -> Unit: a full-width column with top spacer, brand mark and home chips
                composeWith(first, second) {
                    Column(Modifier.fillMaxWidth(1.0f)) {
                        Spacer(Modifier.height(Dp(this@LiveKtExternalSyntheticLambda1.capture2)))
                        LargePageBrandMark(bottomAfterTitle = 4.dp)
                        val pagerState = this@LiveKtExternalSyntheticLambda1.capture1 as PagerState
                        val scope = this@LiveKtExternalSyntheticLambda1.capture3 as CoroutineScope
                        // Keyed on pagerState and scope, so the chip callback is rebuilt only when
                        // one of the two changes.
                        val onSelectTab = remember(pagerState, scope) { ChannelKtExternalSyntheticLambda12(pagerState, scope) }
                        @Suppress("UNCHECKED_CAST")
                        HomeChips(this@LiveKtExternalSyntheticLambda1.capture0 as List<*>, pagerState.currentPage, onSelectTab as (Int) -> Unit)
                    }
                }
            }
        }
        return Unit
    }
}
