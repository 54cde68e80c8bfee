/*
 * Builds plain callbacks that forward list-open and chapter-load events into a shared PlayerState,
 * so callers never hold the state themselves.
 */
package com.valrenix

internal fun openListAction(state: PlayerState): (List<MediaItem>, Int) -> Unit =
  { videos: List<MediaItem>, index: Int -> state.openList(videos, index) }

// Fills in the chapters of the shown video once they arrive, unless it already has some.
internal fun chaptersLoadedAction(state: PlayerState): (String, List<MediaChapter>) -> Unit =
  { id: String, chapters: List<MediaChapter> ->
    val details = state.details
    if (details != null && details.item.id == id && details.chapters.isEmpty()) {
      // The id check drops chapters that arrive for a video no longer shown.
      state.details = details.copy(chapters = chapters)
    }
  }
