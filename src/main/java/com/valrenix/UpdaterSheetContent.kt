/*
 * Renders the app-update entry point and the bottom sheet that presents a pending release.
 * UpdateAction shows an icon button only while AppUpdate.available is non-null, and keeps a local
 * open flag that mounts UpdateSheet until the sheet's dismiss callback clears it. UpdateSheet
 * reads AppUpdate.available on each composition. With a release it shows sheetBody; without one it
 * shows the status text and starts one forced check when the sheet enters composition. sheetBody
 * stacks a heading, a version and size line, a scrollable notes column built from
 * NoteSectionBlock, and a pill button whose label and progress fill follow AppUpdate.phase. A tap
 * calls AppUpdate.install only in the phases that enable the button.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SystemUpdateAlt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import android.content.Context
import com.harshguruji.yt.R
import java.util.Locale

/** The header's update action: shown while a newer release is on offer, it opens the update sheet. */
@Composable
fun UpdateAction() {
    // Returning here composes nothing. The open flag below is remembered after this return, so it
    // is not kept while no release is available.
    if (AppUpdate.available == null) return
    val open = remember { mutableStateOf(false) }
    // The glass tint needs both the local setting and device support; otherwise the icon uses the
    // theme's primary colour.
    val glass = LocalLiquidGlassEnabled.current && isGlassSupported()
    val tint = if (glass) glassContentColor() else MaterialTheme.colorScheme.primary
    Box(Modifier.size(TopControl).pressable { open.value = true }, contentAlignment = Alignment.Center) {
        Icon(Icons.Rounded.SystemUpdateAlt, stringResource(R.string.app_update_button), Modifier.size(24.dp), tint = tint)
    }
    // The sheet's dismiss callback resets the flag, which removes the sheet on the next
    // recomposition.
    if (open.value) UpdateSheet { open.value = false }
}

/**
 * The update sheet opened from the settings update row: the newest release's notes and its
 * update button, or, with nothing on offer, a fresh check and the row's status line.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpdateSheet(onDismiss: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    // A null release selects the status-text branch below instead of the notes and button.
    val release = AppUpdate.available
    // Opening the sheet with nothing on offer asks again now.
    LaunchedEffect(Unit) { if (AppUpdate.available == null) AppUpdate.check(force = true) }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = scheme.surfaceContainerLow) {
        if (release != null) {
            sheetBody(release, scheme, AppUpdate.phase, LocalContext.current)
        } else {
            Text(
                updateStatus(),
                Modifier.padding(start = 24.dp, end = 24.dp, bottom = 32.dp),
                color = scheme.onSurfaceVariant,
                fontSize = 15.sp,
            )
        }
    }
}

@Composable
private fun ColumnScope.sheetBody(
    release: AppUpdate.Release,
    scheme: ColorScheme,
    phase: AppUpdate.Phase,
    context: Context,
) {
    // This header and the line below sit outside the scrolling column, so they stay fixed while
    // the notes scroll.
    Text(
        stringResource(R.string.app_update_whats_new),
        modifier = Modifier.padding(horizontal = 24.dp),
        fontFamily = RoundedHeavy,
        fontWeight = FontWeight.ExtraBold,
        fontSize = 21.sp,
    )
    // Byte size becomes MiB with one decimal. Locale.US keeps the separator a dot, e.g. 15,728,640
    // / 1,048,576 gives "15.0". A size of zero or less leaves the segment out.
    val size = if (release.size > 0) {
        stringResource(R.string.app_update_size_mb, "%.1f".format(Locale.US, release.size / 1_048_576.0))
    } else {
        null
    }
    // listOfNotNull drops the missing size, so joinDots gets either one part or two.
    Text(
        joinDots(listOfNotNull("Yuno ${release.version}", size)),
        modifier = Modifier.padding(start = 24.dp, top = 2.dp, end = 24.dp, bottom = 14.dp),
        color = scheme.onSurfaceVariant,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
    // A weight without fill lets the notes take at most the height left in the sheet and scroll
    // beyond it, while short notes do not stretch the column. This keeps the button below on
    // screen.
    Column(
        modifier = Modifier
            .weight(1f, fill = false)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        // With no notes, the placeholder shows and the loop below draws nothing.
        if (release.notes.isEmpty()) {
            Text(
                stringResource(R.string.app_update_no_notes),
                color = scheme.onSurfaceVariant,
                fontSize = 15.sp,
                lineHeight = 21.sp,
            )
        }
        // Version headings appear only when several blocks are listed; a single block shows its
        // sections directly.
        val multi = release.notes.size > 1
        for (block in release.notes) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                if (multi) {
                    Text(
                        block.version,
                        color = scheme.primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = RoundedHeavy,
                    )
                }
                for (section in block.sections) NoteSectionBlock(section)
            }
        }
    }
    Spacer(Modifier.height(18.dp))
    // True only in Ready, NeedsPermission and Failed; it is passed to pressable together with the open handler.
    val button = phase == AppUpdate.Phase.Ready || phase == AppUpdate.Phase.NeedsPermission ||
        phase == AppUpdate.Phase.Failed
    // Keyed on context, the lambda keeps one identity across recompositions and is rebuilt only
    // when the context changes.
    val open = remember(context) { { AppUpdate.install(context) } }
    Box(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .pressable(button, onClick = open)
            .height(54.dp)
            .clip(CircleShape)
            .background(scheme.primary)
            .drawBehind {
                // Drawn after the clip and background, the fill stays inside the pill and under
                // the label. It shows only in the Downloading phase.
                drawProgress(phase, scheme)
            },
        contentAlignment = Alignment.Center,
    ) {
        // The when covers every phase because it is used as a value. In Downloading, a progress of
        // 0.456 gives 45.6, truncated to "45".
        Text(
            when (phase) {
                // Both phases share the plain update label; the tap calls install in either case.
                AppUpdate.Phase.Ready, AppUpdate.Phase.NeedsPermission -> stringResource(R.string.app_update_button)
                AppUpdate.Phase.Downloading -> stringResource(
                    R.string.app_update_downloading,
                    (AppUpdate.progress * 100).toInt().toString(),
                )
                AppUpdate.Phase.Installing -> stringResource(R.string.app_update_installing)
                AppUpdate.Phase.Failed -> stringResource(R.string.app_update_try_again)
            },
            color = scheme.onPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = RoundedHeavy,
            maxLines = 1,
        )
    }
    // Bottom spacing below the button inside the sheet.
    Spacer(Modifier.height(24.dp))
}

/** One section of the release notes: its heading, when it has one, and its bullets. */
@Composable
private fun NoteSectionBlock(section: AppUpdate.NoteSection) {
    // The heading and bullets are spaced 6 dp apart within one section; the sections themselves
    // are spaced 12 dp apart by the caller.
    val scheme = MaterialTheme.colorScheme
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // A null title skips the heading and shows only the bullets.
        section.title?.let {
            Text(it, color = scheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
        }
        for (item in section.items) {
            // Each item is prefixed with a bullet character and uses the same line height as the
            // empty-notes placeholder.
            Text("• $item", color = scheme.onSurfaceVariant, fontSize = 15.sp, lineHeight = 21.sp)
        }
    }
}
