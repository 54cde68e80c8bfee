/*
 * Click handler for two menus: kind 0 sets the player's quality and then calls onDone, and any
 * other kind closes the sort menu and reports the picked index.
 */
package com.valrenix

internal class QualityOrSortAction(
    private val kind: Int,
    private val state: PlayerState?,
    private val quality: Int,
    private val onDone: (() -> Unit)?,
    private val host: SortMenuHost?,
    private val request: SortMenuRequest?,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Kind 0 needs state and onDone, and other kinds need host and request, because each of
        // them is force-unwrapped here.
        when (kind) {
            0 -> {
                state!!.setQuality(quality)
                onDone!!()
            }
            else -> {
                host!!.request = null
                request!!.onPick(index)
            }
        }
    }
}
