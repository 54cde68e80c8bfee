/*
 * Draws a full-width row with an up or down arrow that shows, and toggles, the expanded state of
 * one entry in a shared map. Tapping the row writes the inverse of the passed-in expanded flag
 * into the map under index. Whatever reads that map then recomposes, so expanded is taken as a
 * parameter rather than read from the map here.
 */
package com.valrenix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.ChannelExpandIcon(
    map: SnapshotStateMap<Int, Boolean>,
    index: Int,
    expanded: Boolean,
    palette: ArtworkPalette
) {
    val modifier = Modifier
        .fillMaxWidth()
        .pressable {
            // The stored value depends only on the parameter, so an index missing from the map
            // becomes true when expanded is false.
            map[index] = !expanded
        }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Icon(
            imageVector = if (expanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 4.dp)
                .size(24.dp),
            tint = palette.onBackgroundVariant
        )
    }
}
