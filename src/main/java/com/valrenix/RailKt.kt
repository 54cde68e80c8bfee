/*
 * Draws a vertical navigation rail with one tab per entry in the given list, and tells the caller
 * which tab was tapped. NavRail owns no selection state: it compares each tab with the selected
 * value passed in and sends clicks back through onSelect. RailTab turns that flag into two
 * animations: a 0-to-1 value that fades a capsule highlight in or out, and a color for the icon
 * tint.
 */
package com.valrenix

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.snap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Used both as the rail's width and as each tab's width, so every tab spans the full rail.
 */
val RailWidth = 84.dp

@Composable
fun NavRail(
    selected: Tab,
    list: ArrayList<Tab>,
    onSelect: (Tab) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The insets padding comes before the width, so the start inset is added outside the 84dp
    // rather than taken from it.
    Column(
        modifier
            .fillMaxHeight()
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Start + WindowInsetsSides.Vertical))
            .width(RailWidth)
            .padding(top = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Together with the 6dp spacing and the 16dp top padding, the first tab starts 32dp below
        // the top inset.
        Spacer(Modifier.height(10.dp))
        // Tabs appear in list order. If the selected tab is not in the list, no tab is
        // highlighted.
        for (tab in list) {
            val isSelected = tab == selected
            RailTab(tab = tab, selected = isSelected, onClick = { onSelect(tab) })
        }
    }
}

@Composable
fun RailTab(tab: Tab, selected: Boolean, onClick: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    // When reduced motion is on, p jumps straight to its target. Otherwise it springs with damping
    // 0.7 and stiffness 700.
    val p by animateFloatAsState(
        targetValue = if (selected) 1f else 0f,
        animationSpec = if (rememberReducedMotion()) snap() else spring(0.7f, 700f),
        label = "railTab",
    )
    // The tint animates with the default spec: onPrimary on the filled pill, onSurfaceVariant when
    // the pill is hidden.
    val ink by animateColorAsState(if (selected) scheme.onPrimary else scheme.onSurfaceVariant, label = "railInk")
    Column(
        Modifier.width(RailWidth).pressable(onClick = onClick).padding(vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.size(58.dp, 34.dp), contentAlignment = Alignment.Center) {
            // The pill is always laid out and only its alpha changes, so selecting a tab never
            // shifts the layout. A 17dp radius on a 34dp height gives fully round ends.
            Box(
                Modifier.size(58.dp, 34.dp)
                    .graphicsLayer { alpha = p }
                    .clip(RoundedCornerShape(17.dp))
                    .background(scheme.primary),
            )
            Icon(
                imageVector = if (selected) tab.selectedIcon else tab.icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = ink,
            )
        }
        Spacer(Modifier.height(4.dp))
        // The label color and weight switch at once rather than animating. Long labels are cut to
        // one line with an ellipsis.
        Text(
            text = tab.label,
            color = if (selected) scheme.onSurface else scheme.onSurfaceVariant,
            fontSize = 11.5.sp,
            fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
