/*
 * Tests whether a pair's second component is strictly below threshold.
 */
package com.valrenix.floatingtabbar

class BelowThreshold(private val threshold: Double) : (Pair<Double, Double>) -> Boolean {
    override fun invoke(it: Pair<Double, Double>): Boolean = it.second < threshold
}
