/*
 * Wraps a StoryboardThumb call as a Function2 over Composer and Int. It captures the call's
 * arguments and passes changed flags from updateChangedFlags(1). The incoming Int is ignored.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class StoryboardSheetsThumbLambda(
    private val sheets: StoryboardSheets,
    private val list: List<StoryboardFrame>,
    private val frameWidth: Long,
    private val frameHeight: Long,
    private val modifier: Modifier
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        StoryboardThumb(
            sheets,
            list,
            frameWidth,
            frameHeight,
            modifier,
            composer,
            updateChangedFlags(1)
        )
    }
}
