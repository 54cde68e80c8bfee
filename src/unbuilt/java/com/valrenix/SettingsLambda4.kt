package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R
import kotlinx.coroutines.intrinsics.UndispatchedKt
import okhttp3.Headers

/**
 * Composable lambda for a settings row; [classId] picks it: 0 theme mode, 1 transcript note,
 * 2 page title, 3 caption visibility, 4 caption look, else caption size.
 */
class SettingsLambda4(val title: String, val classId: Int) : Function2<ComposerImpl, Int, Unit> {

    /**
     * unused is not stored. It only gives this constructor a separate signature.
     */
    constructor(title: String, unused: Int, classId: Int) : this(title, classId)

    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        // This is read once here and compared against each remembered value below.
        val empty = Composer.Empty
        when (this.classId) {
            0 -> {
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // The icon is built once and cached
                    var icon = UndispatchedKt._darkMode
                    if (icon == null) {
                        val builder = ImageVector.Builder("Rounded.DarkMode", 24.0.dp, 24.0.dp, 24.0f, 24.0f, autoMirror = false)
                        val fill = SolidColor(Color.Black)
                        val path = Headers.Builder(1)
                        path.moveTo(11.01f, 3.05f)
                        path.curveTo(6.51f, 3.54f, 3.0f, 7.36f, 3.0f, 12.0f)
                        path.curveToRelative(0.0f, 4.97f, 4.03f, 9.0f, 9.0f, 9.0f)
                        path.curveToRelative(4.63f, 0.0f, 8.45f, -3.5f, 8.95f, -8.0f)
                        path.curveToRelative(0.09f, -0.79f, -0.78f, -1.42f, -1.54f, -0.95f)
                        path.curveToRelative(-0.84f, 0.54f, -1.84f, 0.85f, -2.91f, 0.85f)
                        path.curveToRelative(-2.98f, 0.0f, -5.4f, -2.42f, -5.4f, -5.4f)
                        path.curveToRelative(0.0f, -1.06f, 0.31f, -2.06f, 0.84f, -2.89f)
                        path.curveTo(12.39f, 3.94f, 11.9f, 2.98f, 11.01f, 3.05f)
                        path.close()
                        builder.addPath(path.namesAndValues, PathFillType.NonZero, "", fill, 1.0f, null, 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel, strokeLineMiter = 1.0f)
                        icon = builder.build()
                        UndispatchedKt._darkMode = icon
                    }
                    // The label loop gets its own replace group, so its inner groups stay apart
                    // from the ChoiceRow content that follows.
                    composer.startReplaceGroup(-1456847095)
                    val modes = listOf("system", "light", "dark")
                    val labels = ArrayList<String>(modes.size)
                    for (mode in modes) {
                        val groupKey: Int
                        val labelRes: Int
                        // Each mode has its own group key, so each label string is remembered
                        // against the mode it belongs to. Any value other than "light" or "dark"
                        // falls through to the system label.
                        if (mode == "light") {
                            groupKey = -997604990
                            labelRes = R.string.ui_mode_light
                        } else if (mode == "dark") {
                            groupKey = -997603295
                            labelRes = R.string.ui_mode_dark
                        } else {
                            groupKey = -997601693
                            labelRes = R.string.ui_mode_system
                        }
                        // Each label is read inside its own replace group
                        composer.startReplaceGroup(groupKey)
                        labels.add(zzod.stringResource(labelRes, composer))
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                    // This list must stay in the same order as modes above, because the index
                    // picks a label from labels. If ThemeSettings.mode is not in the list, indexOf
                    // gives -1, which is raised to 0 so "system" is shown as selected.
                    val selected = listOf("system", "light", "dark").indexOf(ThemeSettings.mode).coerceAtLeast(0)
                    var onSelect = composer.rememberedValue()
                    // The handler takes no inputs, so it is created on first composition and never
                    // rebuilt.
                    if (onSelect == empty) {
                        onSelect = LiveLambda9(21)
                        composer.updateRememberedValue(onSelect)
                    }
                    // 12583296 and 96 are bit masks for ChoiceRow's changed and default
                    // parameters. Update them if the set of explicitly passed arguments changes.
                    MotionKt.ChoiceRow(icon, this.title, null, labels, selected, false, null, onSelect as Function1<Int, Unit>, composer, 12583296, 96)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // This branch has no skip check and recomposes the note every time.
                BellKt.TranscriptNote(this.title, composer, AnchoredGroupPath.updateChangedFlags(1))
            }
            2 -> {
                SettingsChromeKt.SettingsPageTitle(this.title, composer, AnchoredGroupPath.updateChangedFlags(1))
            }
            3 -> {
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val closedCaption = kotlinx.coroutines.channels.ChannelKt.getClosedCaption()
                    composer.startReplaceGroup(-68791646)
                    // Labels are built in entries order, so an index from indexOf on shows matches
                    // the position of its label.
                    val shows = CaptionSettings.Show.entries
                    val labels = ArrayList<String>(shows.size)
                    val iterator = shows.iterator()
                    while (iterator.hasNext()) {
                        val show = iterator.next()
                        labels.add(MotionKt.captionShowLabel(show, composer))
                    }
                    composer.endReplaceGroup()
                    // This index is passed to ChoiceRow without clamping, unlike the theme and
                    // size rows.
                    val selected = shows.indexOf(CaptionSettings.show)
                    var onSelect = composer.rememberedValue()
                    if (onSelect == empty) {
                        onSelect = LiveLambda9(26)
                        composer.updateRememberedValue(onSelect)
                    }
                    MotionKt.ChoiceRow(closedCaption, this.title, null, labels, selected, false, null, onSelect as Function1<Int, Unit>, composer, 12583296, 96)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val closedCaption = kotlinx.coroutines.channels.ChannelKt.getClosedCaption()
                    composer.startReplaceGroup(-730381112)
                    // Labels follow entries order, so the index from indexOf on looks lines up
                    // with labels.
                    val looks = CaptionSettings.Look.entries
                    val labels = ArrayList<String>(looks.size)
                    val iterator = looks.iterator()
                    while (iterator.hasNext()) {
                        val look = iterator.next()
                        labels.add(zzod.stringResource(look.labelRes, composer))
                    }
                    composer.endReplaceGroup()
                    val selected = looks.indexOf(CaptionSettings.look)
                    var onSelect = composer.rememberedValue()
                    if (onSelect == empty) {
                        onSelect = LiveLambda9(29)
                        composer.updateRememberedValue(onSelect)
                    }
                    MotionKt.ChoiceRow(closedCaption, this.title, null, labels, selected, false, null, onSelect as Function1<Int, Unit>, composer, 12583296, 96)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val closedCaption = kotlinx.coroutines.channels.ChannelKt.getClosedCaption()
                    composer.startReplaceGroup(-1391970811)
                    // Each entry pairs a size value (first) with a label resource (second). The
                    // labels list keeps the same order as this list.
                    val sizes = CaptionSettings.sizes
                    val labels = ArrayList<String>(sizes.size)
                    val iterator = sizes.iterator()
                    while (iterator.hasNext()) {
                        val size = iterator.next()
                        labels.add(zzod.stringResource(size.second, composer))
                    }
                    composer.endReplaceGroup()
                    // Index of the size entry matching the current caption size, -1 if none
                    val sizeIterator = CaptionSettings.sizes.iterator()
                    // A linear search comparing the first field of each entry against
                    // CaptionSettings.size. If two entries share a size, the earliest one wins.
                    var sizeIndex = 0
                    while (true) {
                        if (!sizeIterator.hasNext()) {
                            sizeIndex = -1
                            break
                        }
                        if (sizeIterator.next().first == CaptionSettings.size) {
                            break
                        }
                        sizeIndex++
                    }
                    // If no entry matches, sizeIndex is -1 and is raised to 0, so the first size
                    // label is shown as selected.
                    val selected = sizeIndex.coerceAtLeast(0)
                    var onSelect = composer.rememberedValue()
                    if (onSelect == empty) {
                        onSelect = LiveLambda9(25)
                        composer.updateRememberedValue(onSelect)
                    }
                    MotionKt.ChoiceRow(closedCaption, this.title, null, labels, selected, false, null, onSelect as Function1<Int, Unit>, composer, 12583296, 96)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
