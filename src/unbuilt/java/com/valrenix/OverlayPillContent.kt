/*
 * Captures one OverlayPill call and renders it when invoked, with first as the label, second as
 * the value, flagA as enabled and flagB as dimmed.
 */
package com.valrenix

import androidx.compose.ui.Modifier

private class OverlayPillContent(
    private val first: String,
    private val second: String,
    private val flagA: Boolean,
    private val size: Float,
    private val flagB: Boolean,
    private val duration: Long,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        OverlayPill(
        label = first,
        value = second,
        enabled = flagA,
        size = size,
        dimmed = flagB,
        duration = duration,
        modifier = modifier,
        onClick = onClick,
    )
    }
}
