package com.valrenix

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl

class TopChromeLambda(
    private val p0: TopChromeEntry, private val p1: TopChromeHost,
    private val p2: Function0<Unit>, private val p3: Function2<ComposerImpl, Int, Unit>,
    private val p4: BarPullRefreshState, private val p5: Function2<ComposerImpl, Int, Unit>,
    private val p6: Function2<ComposerImpl, Int, Unit>, private val p7: Boolean, private val p8: Boolean, private val p9: Boolean,
    private val p10: Function2<ComposerImpl, Int, Unit>,
) : Function0<Unit> {
    override fun invoke() {
        // The content lambda is rebuilt on each call and captures p2–p10 as they are at that
        // moment.
        p0.content = ComposableLambdaImpl(832979516, { c: ComposerImpl, k: Int ->
            if (c.shouldExecute(k and 1, (k and 3) != 2)) PageTopBar(
                p2, p3, false, p4, p5, p6, p7, p8, p9, p10, c, 0, 4
            ) else c.skipToGroupEnd()
        }, true)
        // tick is raised only after content is replaced, so code reacting to tick sees the new
        // content.
        p1.tick += 1
    }
}
