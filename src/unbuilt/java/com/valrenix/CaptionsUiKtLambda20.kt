/*
 * Restarts two composables from one class. The private constructor keeps shared slots typed Any,
 * and each public constructor fills them for one target. invoke picks the target by classId and
 * casts the slots back to their types.
 */
package com.valrenix

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Restarts [CaptionLayer] (class ids 0 to 2) or [SettingsGroup] (class id 3) with the arguments
 * they were first called with.
 */
internal class CaptionsUiKtLambda20 private constructor(
    private val classId: Int,
    private val first: Any,
    private val size: Dp,
    private val second: Any?,
    private val third: Any,
) : Function2<Composer, Int, Unit> {

    /**
     * classId is stored as the caller gives it, and the changed and defaults arguments are
     * dropped.
     */
    constructor(
        state: PlayerState,
        size: Dp,
        modifier: Modifier,
        onClick: () -> Unit,
        changed: Int,
        defaults: Int,
        classId: Int,
    ) : this(classId, state, size, modifier, onClick)

    /**
     * classId is always 3 here, and the nullable second slot holds the subtitle.
     */
    constructor(
        title: String,
        subtitle: String?,
        size: Dp,
        content: @Composable ColumnScope.(Modifier) -> Unit,
        changed: Int,
        defaults: Int,
    ) : this(
        classId = 3,
        first = title,
        size = size,
        second = subtitle,
        third = content,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            when (this.classId) {
                0, 1, 2 -> CaptionLayer(
                    this.first as PlayerState,
                    this.size,
                    this.second as Modifier,
                    this.third as () -> Unit,
                )
                else -> SettingsGroup(
                    this.first as String,
                    this.second as String?,
                    this.size,
                    this.third as @Composable ColumnScope.(Modifier) -> Unit,
                )
            }
        }
        // A composable lambda compiles to (Composer, Int) -> Unit, so it runs straight in the given composer.
        val restart = content as (Composer, Int) -> Unit
        // The invoke parameter changed is not passed on, and the constant 1 is passed as the
        // change flags.
        restart(composer, 1)
    }

}
