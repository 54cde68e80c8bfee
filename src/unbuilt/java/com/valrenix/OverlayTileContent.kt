/*
 * Captures the arguments of one OverlayTile call and renders it when invoked, forwarding flagA as
 * enabled, flagB as dimmed and the composable content slot unchanged.
 */
package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class OverlayTileContent(
    private val label: String,
    private val flagA: Boolean,
    private val size: Float,
    private val flagB: Boolean,
    private val duration: Long,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit,
) : () -> Unit {
    override fun invoke() {
        OverlayTile(
        label = label,
        enabled = flagA,
        size = size,
        dimmed = flagB,
        duration = duration,
        modifier = modifier,
        onClick = onClick,
        content = content,
    )
    }
}
