/*
 * Function object with the (Composer?, Int) shape that calls IosMenuRow again with its captured
 * arguments, replaying the stored changed masks.
 */
package com.valrenix

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class IosMenuRowLambda(
    private val title: String,
    private val icon: ImageVector,
    private val modifier: Modifier,
    private val description: String?,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val changed2: Int,
) : (androidx.compose.runtime.Composer?, Int) -> Unit {
    /**
     * changedParam is ignored. The first mask gets bit 0 set and goes through updateChangedFlags,
     * while the second is passed as stored.
     */
    override fun invoke(composer: androidx.compose.runtime.Composer?, changedParam: Int) {
        com.valrenix.IosMenuRow(
            title = title,
            icon = icon,
            modifier = modifier,
            description = description,
            enabled = enabled,
            onClick = onClick,
            composer = composer,
            updateChangedFlags(changed or 1),
            changed2
        )
    }
}
