/*
 * Starts a background fetch of a frame's sheet URL the first time that URL is asked for. A null
 * frame does nothing.
 */
package com.valrenix

import kotlinx.coroutines.launch

internal class StoryboardFrameLoader(
    private val frame: StoryboardFrame?,
    private val sheets: StoryboardSheets
) : Runnable {
    override fun run() {
        frame?.let {
            val full = it.url
            if (sheets.asked.add(full)) {
                // Caps the asked set at 24 URLs. Each entry that first() returns is dropped from
                // both asked and loaded.
                while (sheets.asked.size > 24) {
                    val first = sheets.asked.first()
                    sheets.asked.remove(first)
                    sheets.loaded.remove(first)
                }
                sheets.scope.launch { requestFrame(sheets, full) }
            }
        }
    }
}
