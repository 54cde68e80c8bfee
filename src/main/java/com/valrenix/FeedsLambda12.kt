/*
 * Zero-argument feed callbacks: classId 0 reloads with true, and any other id loads the next page.
 */
package com.valrenix

class FeedsLambda12(private val state: FeedState, private val classId: Int) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0 -> { state.load(true); Unit }
        else -> { state.loadMore(); Unit }
    }
}
