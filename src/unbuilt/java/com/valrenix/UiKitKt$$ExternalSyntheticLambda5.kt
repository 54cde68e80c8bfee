/*
 * Captures two values and a size and, when invoked with a composer, recomposes the composable that
 * classId picks: a section title, caption text, a transcript panel, a comments panel or, for any
 * other id, a save-to-playlist sheet. Both constructors fill the same fields and differ only in
 * argument order. The second argument of invoke is not read.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

class `UiKitKt$$ExternalSyntheticLambda5` : (Any?, Any?) -> Any? {
    val classId: Int
    /**
     * first is the main data and second is a modifier, caption look or dismiss callback, cast
     * separately in each branch.
     */
    val first: Any?
    val dimension: Float
    val second: Any?

    constructor(first: Any?, dimension: Float, second: () -> Any?, changed: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.dimension = dimension
        this.second = second
    }

    constructor(first: Any?, second: Any?, dimension: Float, changed: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.dimension = dimension
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        return when (classId) {
            0 -> {
                // The section title gets flags 7, while every other branch gets 1.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(7)
                UiKitKt.SectionTitle_6a0pyJM(first as String?, second as Modifier?, dimension, composer, updateChangedFlags)
                Unit
            }
            1 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val look = second as CaptionLook?
                BellKt.CaptionText(first as List<*>?, look, dimension, composer, updateChangedFlags)
                Unit
            }
            2 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                BellKt.TranscriptPanel_rAjV9yQ(
                    first as PlayerState?,
                    dimension,
                    second as (() -> Unit)?,
                    composer,
                    updateChangedFlags,
                )
                Unit
            }
            3 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val onDismiss = second as (() -> Unit)?
                BellKt.CommentsPanel_rAjV9yQ(first as CommentsState?, dimension, onDismiss, composer, updateChangedFlags)
                Unit
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                SheetsKt.SaveToPlaylistSheet_TDGSqEk(
                    first as PlayerState?,
                    second as VideoItem?,
                    dimension,
                    composer,
                    updateChangedFlags,
                )
                Unit
            }
        }
    }
}
