package com.valrenix

/** Click action chosen by _kind_: seek to a chapter (and dismiss unless the sheet stays open), or play a video card. */
class ChaptersSheetAction(private val kind: Int, private val state: Any, private val chapter: Any, private val onDismiss: Any) : () -> kotlin.Unit {
    override fun invoke() {
        // Slots are reused per kind: otherwise state is a VideoAnchor, chapter a callback,
        // onDismiss a VideoItem.
        return when (kind) {
            0 -> {
                val ch = chapter as Chapter
                (state as com.valrenix.PlayerState).seekTo(ch.startMs)
                // With ChaptersStayOpen.on the sheet stays open after seeking.
                if (!ChaptersStayOpen.on) {
                    (onDismiss as () -> kotlin.Unit)()
                }
            }
            else -> { play(state as com.valrenix.VideoAnchor, VideoCardClick(chapter as (com.valrenix.VideoAnchor) -> kotlin.Unit, onDismiss as com.valrenix.VideoItem, 7)) }
        }
    }
}
