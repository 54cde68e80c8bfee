/*
 * Draws one of six settings pieces chosen by classId: four branches build a choice row from theme
 * or caption settings, and two only show the stored title. Each choice row builds its localized
 * labels in the same order as its option list, so the selected index it computes points at the
 * matching label. Selection is then handed to a remembered LiveLambda9 created with a
 * branch-specific number.
 */
package com.valrenix

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ClosedCaption
import androidx.compose.material.icons.rounded.DarkMode
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R

/**
 * Composable lambda for a settings row; [classId] picks it: 0 theme mode, 1 transcript note,
 * 2 page title, 3 caption visibility, 4 caption look, else caption size.
 */
class SettingsLambda4(val title: String, val classId: Int) : Function2<Composer, Int, Unit> {

    /**
     * The middle parameter is discarded; only title and classId are kept.
     */
    constructor(title: String, unused: Int, classId: Int) : this(title, classId)

    override fun invoke(composer: Composer, changed: Int): Unit {
        when (this.classId) {
            0 -> composeWith(composer, changed) {
                val icon = Icons.Rounded.DarkMode
                // Labels are built in this order, and the index below is computed against a list
                // with the same order, so both refer to the same option.
                val modes = listOf("system", "light", "dark")
                val labels = ArrayList<String>(modes.size)
                for (mode in modes) {
                    // Any value other than "light" or "dark" falls through to the system label.
                    val labelRes = if (mode == "light") {
                        R.string.ui_mode_light
                    } else if (mode == "dark") {
                        R.string.ui_mode_dark
                    } else {
                        R.string.ui_mode_system
                    }
                    labels.add(stringResource(labelRes))
                }
                // indexOf gives -1 when ThemeSettings.mode matches none of the three values, and
                // coerceAtLeast turns that into 0, the system label; for example "dark" gives 2.
                val selected = listOf("system", "light", "dark").indexOf(ThemeSettings.mode).coerceAtLeast(0)
                // remember with no keys keeps the first instance for as long as this composable
                // stays in the composition.
                val onSelect = remember { LiveLambda9(21) }
                ChoiceRow(icon, this.title, null, labels, selected, onSelect = { onSelect(it) })
            }
            // This branch passes 1 to composeWith rather than the caller's changed value, as does
            // branch 2.
            1 -> composeWith(composer, 1) {
                TranscriptNote(this.title)
            }
            2 -> composeWith(composer, 1) {
                SettingsPageTitle(this.title)
            }
            3 -> composeWith(composer, changed) {
                val closedCaption = Icons.Rounded.ClosedCaption
                val shows = CaptionSettings.Show.entries
                val labels = ArrayList<String>(shows.size)
                for (show in shows) {
                    labels.add(captionShowLabel(show))
                }
                // This index goes to ChoiceRow unclamped, unlike the theme and size branches.
                val selected = shows.indexOf(CaptionSettings.show)
                val onSelect = remember { LiveLambda9(26) }
                ChoiceRow(closedCaption, this.title, null, labels, selected, onSelect = { onSelect(it) })
            }
            4 -> composeWith(composer, changed) {
                val closedCaption = Icons.Rounded.ClosedCaption
                val looks = CaptionSettings.Look.entries
                val labels = ArrayList<String>(looks.size)
                for (look in looks) {
                    // Each look supplies its own label resource, so labels follow the order of
                    // entries.
                    labels.add(stringResource(look.labelRes))
                }
                val selected = looks.indexOf(CaptionSettings.look)
                val onSelect = remember { LiveLambda9(29) }
                ChoiceRow(closedCaption, this.title, null, labels, selected, onSelect = { onSelect(it) })
            }
            else -> composeWith(composer, changed) {
                val closedCaption = Icons.Rounded.ClosedCaption
                // Each size is a pair whose first value is compared with CaptionSettings.size
                // below and whose second is the label resource id.
                val sizes = CaptionSettings.sizes
                val labels = ArrayList<String>(sizes.size)
                for (size in sizes) {
                    labels.add(stringResource(size.second))
                }
                // Index of the size entry matching the current caption size, -1 if none
                val sizeIterator = CaptionSettings.sizes.iterator()
                var sizeIndex = 0
                // The scan stops at the first pair whose first value equals the current size,
                // leaving sizeIndex at that position, and sets -1 if the list runs out; a match on
                // the third pair leaves 2.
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
                // A current size that is not in the list falls back to the first entry.
                val selected = sizeIndex.coerceAtLeast(0)
                val onSelect = remember { LiveLambda9(25) }
                ChoiceRow(closedCaption, this.title, null, labels, selected, onSelect = { onSelect(it) })
            }
        }
    }
}
