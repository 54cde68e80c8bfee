/*
 * Draws one of two toggle rows, each writing a player preference and then persisting it. classId 0
 * flips PlaybackSpeed.remember and any other value flips FullscreenZoom.fill. Every change calls
 * savePlayback with the state.
 */
package com.valrenix

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material.icons.rounded.ZoomOutMap
import androidx.compose.runtime.Composable

class SettingsLambda16(private val label: String, private val detail: String, private val state: PlayerState,
    private val classId: Int) {
    @Composable fun invoke() {
        when (classId) {
            0 -> {
                // The flag is assigned before save runs, so it already holds the new value when
                // saving. remember keyed on state keeps the lambda while state stays the same
                // object.
                ToggleRow(
                    icon = Icons.Rounded.Speed, title = label, subtitle = detail,
                    checked = PlaybackSpeed.remember,
                    false,
                    onChange = androidx.compose.runtime.remember(state) {
                        { it: Boolean -> PlaybackSpeed.remember = it; savePlayback(state) }
                    }
                )
            }
            else -> {
                // This branch mirrors the one above, but targets FullscreenZoom.fill.
                // A change also drops a pinch's zoom of the current video, so the setting rules it.
                ToggleRow(
                    icon = Icons.Rounded.ZoomOutMap, title = label, subtitle = detail,
                    checked = FullscreenZoom.fill,
                    false,
                    onChange = androidx.compose.runtime.remember(state) {
                        { it: Boolean -> FullscreenZoom.fill = it; state.zoomFor = null; savePlayback(state) }
                    }
                )
            }
        }
    }
}
