/*
 * Supplies the two kinds of content a channel tab can show as a three-argument Compose lambda: a
 * skeleton placeholder built from a ChannelBone, or a one-line text label. The public constructor
 * that is called sets classId and only one of the nullable fields, which keeps the non-null
 * assertions in invoke from failing.
 */
package com.valrenix

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight

class ChannelTabContent private constructor(private val bone: ChannelBone?, private val flag: Boolean, private val label: String?, private val classId: Int) : Function3<Any, Any, Any, Unit> {
    constructor(bone: ChannelBone, flag: Boolean) : this(bone, flag, null, 0)

    constructor(flag: Boolean, label: String) : this(null, flag, label, 1)

    override fun invoke(first: Any, second: Any, third: Any) {
        when (classId) {
            0 -> composeWith(second, third) {
                ChannelTabSkeleton(bone!!, flag)
            }
            else -> composeWith(second, third) {
                val modifier = Modifier.padding(horizontal = 16.dp)
                val labelLarge = MaterialTheme.typography.labelLarge
                // When flag is true the label is drawn SemiBold, otherwise Normal.
                val weight = if (flag) FontWeight.SemiBold else FontWeight.Normal
                Text(label!!, modifier, fontWeight = weight, maxLines = 1, style = labelLarge)
            }
        }
    }
}
