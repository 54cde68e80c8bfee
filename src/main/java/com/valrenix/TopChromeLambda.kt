/*
 * Builds a PageTopBar from the captured callbacks, flags and slots, and stores it as p0's content.
 */
package com.valrenix

import androidx.compose.runtime.Composable

class TopChromeLambda(
    private val p0: TopChromeEntry, private val p1: TopChromeHost,
    private val p2: (() -> Unit)?, private val p3: (@Composable () -> Unit)?,
    private val p4: BarPullRefreshState?, private val p5: @Composable () -> Unit,
    private val p6: @Composable () -> Unit, private val p7: Boolean, private val p8: Boolean, private val p9: Boolean,
    private val p10: @Composable () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        p0.content = @Composable {
            PageTopBar(p2, p3, pullRefresh = p4, trailing = p5, chips = p6, chipFold = p7, foldable = p8, folded = p9, actions = p10)
        }
        // tick is raised only after content is replaced, so each invoke adds exactly one after the
        // swap.
        p1.tick += 1
    }
}
