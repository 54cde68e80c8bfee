/*
 * Renders LiveChip with the captured live flag, enabled flag and click handler whenever invoked.
 */
package com.valrenix

private class LiveChipContent(
    private val live: Boolean,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        LiveChip(
        live = live,
        enabled = enabled,
        onClick = onClick,
    )
    }
}
