/*
 * Packs many small callbacks into one function object: each instance holds one captured value and
 * a classId, and invoke casts the value to the type that id expects and runs the matching step.
 * Results depend on the id: Unit for actions, or a Boolean, Float, Int, Long, shape or list of
 * note sections. A classId with no case returns the captured value unchanged. A captured value of
 * the wrong type for its id throws a ClassCastException.
 */
package com.valrenix

import android.content.Context

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import com.valrenix.backdrop.DrawBackdropNode
import com.valrenix.backdrop.backdrops.SnapshotBackdrop

// Runs one of several no-argument actions on the captured object, chosen by classId.
class IosMenuActions(
    @JvmField val captured: Any?,
    @JvmField val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> captured as CornerBasedShape
            // Ids 1 to 4 were WorkManager and Coil code that R8 merged into this class; they are
            // not the app's and are left out.
            5 -> {
                // Parses release notes into titled bullet sections; a "---" line ends the notes.
                val body = (captured as AppUpdate.ReleaseNotes).body
                // Bullets collect in current until a heading or the end closes the section. A
                // heading with no bullets under it adds nothing, and bullets before any heading
                // get a null title.
                val sections = ArrayList<AppUpdate.NoteSection>()
                val current = ArrayList<String>()
                var title: String? = null
                // Example: "## Fixes", "- Crash on start", "  when offline", "---" gives one
                // section titled Fixes with the bullet "Crash on start when offline".
                for (line in body.lineSequence()) {
                    val trimmed = line.trim()
                    if (trimmed == "---") {
                        break
                    }
                    if (trimmed.startsWith("#")) {
                        if (!current.isEmpty()) {
                            // toList copies the bullets, so the clear below does not empty the
                            // stored section.
                            sections.add(AppUpdate.NoteSection(title, current.toList()))
                        }
                        current.clear()
                        val heading = AppUpdate.plain(trimmed.trimStart('#').trim())
                        title = if (heading.isBlank()) null else heading
                    } else if (trimmed.startsWith("- ") || trimmed.startsWith("* ")) {
                        current.add(AppUpdate.plain(trimmed.substring(2).trim()))
                    } else if (trimmed.isNotEmpty() && !current.isEmpty() && line.startsWith("  ")) {
                        // Indented line continues the previous bullet.
                        val lastIndex = current.lastIndex
                        current[lastIndex] = current[lastIndex] + " " + AppUpdate.plain(trimmed)
                    }
                }
                if (!current.isEmpty()) {
                    sections.add(AppUpdate.NoteSection(title, current.toList()))
                }
                current.clear()
                sections
            }
            6 -> {
                (captured as SortMenuHost).request = null
                Unit
            }
            7 -> {
                (captured as PlaylistShelf).load(false)
                Unit
            }
            8 -> {
                (captured as CommentsState).replyingTo = null
                Unit
            }
            9 -> (captured as SnapshotBackdrop).image != null
            10 -> captured as RoundedCornerShape
            11 -> {
                val controller = captured as OrientationController
                // On a single-window, non-large screen, the first call leaves portrait fullscreen
                // if it is on and otherwise forces portrait. In multi-window or on a large screen,
                // the call only clears pane fullscreen.
                if (!controller.multiWindow && !controller.largeScreen) {
                    if (controller.portraitFullscreen) {
                        controller.portraitFullscreen = false
                    } else {
                        controller.forced = OrientationController.Forced.Portrait
                    }
                } else {
                    controller.paneFullscreen = false
                }
                Unit
            }
            12 -> {
                (captured as AppNavigator).push(AppRoute.Settings)
                Unit
            }
            // Any Number held by the State is accepted and converted to Float.
            13 -> ((captured as State<*>).value as Number).toFloat()
            14 -> (captured as ScrollState).maxValue
            15 -> {
                val state = captured as LazyGridState
                // Example: with 20 items and item 16 last visible, 16 >= 16 gives true. An empty
                // grid gives 0 >= -4, which is also true.
                val lastVisible = state.layoutInfo.visibleItemsInfo.lastOrNull()
                (lastVisible?.index ?: 0) >= state.layoutInfo.totalItemsCount - 4
            }
            16 -> {
                val capMs = (captured as ShortPlayer).capMs
                // Long.MAX_VALUE passes through unscaled, because multiplying it by 1000 would
                // overflow. A cap of 1500 becomes 1500000.
                if (capMs != Long.MAX_VALUE) capMs * 1000 else capMs
            }
            17 -> {
                AppUpdate.install(captured as Context)
                Unit
            }
            18 -> {
                (captured as DrawBackdropNode).updateEffects()
                Unit
            }
            else -> captured
        }
    }
}
