/*
 * Captures the arguments of one OverlayPlay call and renders it with them unchanged each time it
 * is invoked.
 */
package com.valrenix

private class OverlayPlayContent(
    private val playing: Boolean,
    private val loading: Boolean,
    private val size: Float,
    private val dimmed: Boolean,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        OverlayPlay(
        playing = playing,
        loading = loading,
        size = size,
        dimmed = dimmed,
        onClick = onClick,
    )
    }
}
