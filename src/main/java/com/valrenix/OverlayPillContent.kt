/*
 * Captures one OverlayPill call and renders it when invoked, with first as the label, second as
 * the content description, flagA as enabled and flagB as selected.
 */
package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class OverlayPillContent(
    private val first: String,
    private val second: String,
    private val flagA: Boolean,
    private val size: Float,
    private val flagB: Boolean,
    private val duration: Long,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        OverlayPill(
        label = first,
        contentDescription = second,
        enabled = flagA,
        size = size.dp,
        selected = flagB,
        modifier = modifier,
        onClick = onClick,
    )
    }
}
