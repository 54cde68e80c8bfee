/*
 * Captures the arguments of one OverlayTile call and renders it when invoked, forwarding flagA as
 * enabled, flagB as the pill look and the composable content slot unchanged.
 */
package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class OverlayTileContent(
    private val label: String,
    private val flagA: Boolean,
    private val size: Float,
    private val flagB: Boolean,
    private val duration: Long,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke() {
        OverlayTile(
        a11y = label,
        enabled = flagA,
        tile = size.dp,
        pill = flagB,
        modifier = modifier,
        onClick = onClick,
        content = { content() },
    )
    }
}
