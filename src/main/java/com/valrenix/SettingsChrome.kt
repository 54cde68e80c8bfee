package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrenix.icons.SfIcons

/** Start inset of a settings row's content, and of the divider between rows. */
internal val ROW_INSET = 16.dp

/** The large title at the top of a settings page. */
@Composable
fun SettingsPageTitle(text: String) {
    LargePageTitle(text, fontSize = LargePageTitleFontSize)
}

/**
 * One settings row: an optional icon or [leading] slot, the label with an optional [value] line
 * under it, then [trailing] or, with [chevron], a chevron. A row without [onClick], or [dimmed],
 * is not pressable; a dimmed row is drawn faded.
 */
@Composable
fun SettingsRow(
    icon: ImageVector? = null,
    label: String,
    value: String? = null,
    dimmed: Boolean = false,
    leading: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    chevron: Boolean = false,
    trailing: (@Composable () -> Unit)? = null,
) {
    val c = MaterialTheme.colorScheme
    Row(
        Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.pressable(enabled = !dimmed, pressedScale = 0.98f, onClick = onClick) else Modifier)
            .alpha(if (dimmed) 0.38f else 1f)
            .padding(horizontal = ROW_INSET, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (leading != null) {
            leading()
            Spacer(Modifier.width(14.dp))
        } else if (icon != null) {
            Icon(icon, null, Modifier.size(24.dp), tint = c.onSurfaceVariant)
            Spacer(Modifier.width(14.dp))
        }
        Column(Modifier.weight(1f)) {
            Text(label, color = c.onBackground, style = MaterialTheme.typography.bodyLarge.merge(OwnDirectionText))
            if (value != null) {
                Spacer(Modifier.height(2.dp))
                Text(value, color = c.onSurfaceVariant, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium.merge(OwnDirectionText))
            }
        }
        if (trailing != null) {
            Spacer(Modifier.width(12.dp))
            trailing()
        } else if (chevron) {
            Spacer(Modifier.width(12.dp))
            Chevron()
        }
    }
}

/** The small forward chevron at the end of a row that opens a page. */
@Composable
fun Chevron() {
    Icon(SfIcons.ChevronRight, null, Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** A settings row with a switch at its end; tapping the row flips it too, unless [disabled]. */
@Composable
fun ToggleRow(
    icon: ImageVector?,
    title: String,
    subtitle: String?,
    checked: Boolean,
    disabled: Boolean,
    onChange: (Boolean) -> Unit,
) {
    SettingsRow(
        icon = icon,
        label = title,
        value = subtitle,
        dimmed = disabled,
        onClick = { onChange(!checked) },
        trailing = { IosSwitch(checked, onChange, enabled = !disabled) },
    )
}

/**
 * A settings row whose choices sit under it as a pill segmented control; [selected] indexes
 * [choices]. [content], when given, is drawn under the control; a [dimmed] row takes no choice.
 */
@Composable
fun ChoiceRow(
    icon: ImageVector?,
    title: String,
    subtitle: String?,
    choices: List<String>,
    selected: Int,
    dimmed: Boolean = false,
    content: (@Composable () -> Unit)? = null,
    onSelect: (Int) -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        SettingsRow(icon = icon, label = title, value = subtitle, dimmed = dimmed)
        PillSegmentedControl(
            ArrayList(choices),
            selected,
            onSelect,
            Modifier.fillMaxWidth().padding(start = ROW_INSET, end = ROW_INSET, bottom = 12.dp),
            !dimmed,
        )
        content?.invoke()
    }
}

/**
 * A titled group of rows on a rounded card, [top] below what comes before it. [content] gets the
 * modifier its rows use.
 */
@Composable
fun SettingsGroup(
    title: String,
    subtitle: String? = null,
    top: Dp = 20.dp,
    content: @Composable ColumnScope.(Modifier) -> Unit,
) {
    val c = MaterialTheme.colorScheme
    Column(Modifier.fillMaxWidth().padding(top = top)) {
        Text(
            title.uppercase(AppLanguage.locale),
            Modifier.padding(start = PageGutter + ROW_INSET, end = PageGutter, bottom = 6.dp),
            color = c.onSurfaceVariant,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = PageGutter)
                .clip(RoundedCornerShape(18.dp))
                .background(c.surfaceContainer),
            verticalArrangement = Arrangement.Top,
        ) {
            content(Modifier.fillMaxWidth())
        }
        if (subtitle != null) {
            Text(
                subtitle,
                Modifier.padding(start = PageGutter + ROW_INSET, end = PageGutter, top = 6.dp),
                color = c.onSurfaceVariant,
                fontSize = 13.sp,
            )
        }
    }
}

/** A row in the error colour, centred, for actions that can't be undone (sign out); not pressable while [busy]. */
@Composable
fun DestructiveRow(label: String, busy: Boolean, onClick: () -> Unit) {
    Box(
        Modifier
            .fillMaxWidth()
            .pressable(enabled = !busy, pressedScale = 0.98f, onClick = onClick)
            .padding(horizontal = ROW_INSET, vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyLarge)
    }
}

/** The hairline between two rows of a group, inset to the rows' text. */
@Composable
fun RowDivider() {
    HorizontalDivider(
        Modifier.padding(start = ROW_INSET),
        thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.outlineVariant,
    )
}
