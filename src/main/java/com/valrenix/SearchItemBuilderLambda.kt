package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.harshguruji.yt.R

/**
 * Three composable bodies selected by kind, all driven by the shared Boolean state. Kind 0 draws
 * the recent-searches header, kind 1 draws a more/less label with an arrow, and other kinds draw a
 * text button.
 */
class SearchItemBuilderLambda(
    private val state: MutableState<Boolean>,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Unit {
        when (kind) {
            0 -> composeWith(p2, p3) {
                // Header row with the recent-searches title and a text button
                Row(
                    Modifier.fillMaxWidth().padding(start = PageGutter, end = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(R.string.ui_recent_searches),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // The click lambda is remembered per state instance, so recomposition does
                    // not allocate a new callback. It asks for the clear-all confirmation.
                    val onClick = remember(state) { { state.value = true } }
                    TextButton(onClick) { Text(stringResource(R.string.ui_clear_all)) }
                }
            }
            1 -> composeWith(p2, p3) {
                // Label and arrow icon follow the expanded state. Both read state.value, so
                // toggling the state recomposes this body.
                Text(stringResource(if (state.value) R.string.ui_search_shelf_less else R.string.ui_search_shelf_more))
                // No content description is given because the text beside the arrow already
                // names the action. The icon is shrunk to 18.
                Icon(
                    if (state.value) Icons.Rounded.ExpandLess else Icons.Rounded.ExpandMore,
                    null,
                    Modifier.padding(start = 6.dp).size(18.dp),
                )
            }
            else -> composeWith(p2, p3) {
                // Same keyed remember as the header button; this one expands the list.
                val onClick = remember(state) { { state.value = true } }
                TextButton(onClick, Modifier.padding(start = 4.dp)) { Text(stringResource(R.string.ui_search_show_all)) }
            }
        }
    }
}
