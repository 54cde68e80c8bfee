package com.valrenix

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/**
 * classId is fixed by the constructor used: 0 draws a skeleton from bone, 1 draws a text label.
 */
class ChannelTabContent private constructor(private val bone: ChannelBone?, private val flag: Boolean, private val label: String?, private val classId: Int) : Function3<Any, Any, Any, Unit> {
    constructor(bone: ChannelBone, flag: Boolean) : this(bone, flag, null, 0)

    constructor(flag: Boolean, label: String) : this(null, flag, label, 1)

    /**
     * second is the composer and third the changed flags; first is not read in either branch.
     */
    override fun invoke(first: Any, second: Any, third: Any) {
        when (classId) {
            0 -> {
                val composer = second as ComposerImpl
                val changed = third as Int
                if (composer.shouldExecute(changed and 0x1, changed and 0x11 != 0x10)) {
                    // bone is non-null only in the bone constructor, and flag is passed to the
                    // skeleton unchanged.
                    SkeletonKt.ChannelTabSkeleton(bone!!, flag, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = second as ComposerImpl
                val changed = third as Int
                if (composer.shouldExecute(changed and 0x1, changed and 0x11 != 0x10)) {
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(Modifier, 16f, 0f, 2)
                    val labelLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge
                    // flag picks the weight, so the selected tab's label is semibold and the
                    // others are normal.
                    val weight = if (flag) FontWeight.SemiBold else FontWeight.Normal
                    TextKt.`Text__4IGK_g`(label!!, modifier, 0L, 0L, weight, null, 0L, null, 0L, 0, false, 1, 0, null, labelLarge, composer, 48, 3456, 53212)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
