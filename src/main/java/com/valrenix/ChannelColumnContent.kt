package com.valrenix

class ChannelColumnContent(
    private val value0: Any?,
    private val value1: Any?,
    private val classId: Int,
) : Function4<Any, Any, Any, Any, Unit> {
    /**
     * classId 0 draws one channel row of a shelf; any other value draws the comments panel with
     * its input or sign-in prompt.
     */
    override operator fun invoke(first: Any, second: Any, third: Any, fourth: Any) {
        when (classId) {
            0 -> composeWith(third, fourth) {
                val rowIndex = second as Int
                val channels = (value0 as ChannelShelf).channels
                val palette = value1 as ArtworkPalette
                // rowIndex must be within the shelf's channel list or it throws.
                ShelfChannelRow(channels[rowIndex], palette)
            }
            // The comments panel that R8 merged in here repeats CommentsPanel (CommentsCard.kt), which
            // is the one built; this copy draws nothing.
            else -> Unit
        }
    }
}
