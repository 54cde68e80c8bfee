/*
 * Copies the captured status bar height into VideoTopSampler's shared statusBarPx whenever
 * invoked.
 */
package com.valrenix

class PlayerUiSyntheticLambda13(private val statusBarPx: Int) : () -> Unit {
    override fun invoke() {
        VideoTopSampler.statusBarPx = statusBarPx
    }
}
