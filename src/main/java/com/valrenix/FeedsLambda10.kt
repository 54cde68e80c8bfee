/*
 * Turns one argument into one of several results for the feed screens, chosen by a classId fixed
 * at construction: item keys from videos, posts, playlists and comments, caption-track tests and
 * labels, graphics-layer and haze settings, decimal text, and an additive-blend draw cache. Each
 * branch casts the argument to the type it expects, so a wrong type throws ClassCastException.
 */
package com.valrenix

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.layer.drawLayer
import dev.chrisbanes.haze.HazeEffectNode
import dev.chrisbanes.haze.HazeInputScale
import java.util.Locale

// The list-end item R8 kept in BellKt (LiveLambda2 adds it after the comments): a gutter-high
// spacer, like the page-end spacers among the merged singletons.
internal val listItemContent: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(PageGutter)) }

// Single-argument lambdas of the feed screens, selected by classId.
class FeedsLambda10(private val classId: Int) : (Any?) -> Any? {
    /**
     * Ids 7, 15 and 19 ignore the argument and return Unit, and any id outside 0 to 28 takes the
     * offscreen-compositing branch.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> (p1 as VideoItem).id
        1 -> (p1 as Long)
        // True when the track's base differs from the picked language, or from the app language
        // when none is picked.
        2 -> { val it = (p1 as CaptionTrack); it.base != (CaptionSettings.pickedLanguage ?: CaptionSettings.appLanguage) }
        3 -> { val it = (p1 as CaptionTrack); it.base != CaptionSettings.appLanguage }
        4 -> {
            val it = (p1 as CaptionTrack)
            val locale = AppLanguage.locale
            // Name of the track's language tag in the app locale; for example, tag "de" with an
            // English locale gives "German".
            val dn = Locale.forLanguageTag(it.language).getDisplayName(locale)
            // A tag with no known name can give a blank result, so the raw tag is shown instead,
            // and then its first character is title-cased in the same locale.
            val raw = dn.ifBlank { it.language }
            raw.replaceFirstChar { c -> c.titlecase(locale) }
        }
        5 -> (p1 as CaptionTrack).auto
        6 -> (p1 as CaptionWord).text
        7 -> Unit
        8 -> (p1 as ChannelFilterOption).label
        9 -> (p1 as CommunityPost).id
        10 -> (p1 as LazyListScope).item(content = listItemContent)
        11 -> (p1 as VideoItem).id
        12 -> (p1 as VideoItem).id
        // first() throws on an empty list; chunked never produces empty chunks.
        13 -> (p1 as List<VideoItem>).first().id
        14 -> (p1 as List<VideoItem>).first().id
        15 -> Unit
        16 -> (p1 as PlaylistRef).id
        17 -> (p1 as PlaylistRef).id
        18 -> (p1 as List<PlaylistRef>).first().id
        19 -> Unit
        20 -> (p1 as Comment).id
        21 -> { (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen; Unit }
        22 -> { (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen; Unit }
        23 -> {
            // Key of a grid row: "row-" + id of its first video.
            val rowFirst = (p1 as List<VideoItem>).first()
            "row-" + rowFirst.id
        }
        24 -> { (p1 as HazeEffectNode).inputScale = HazeInputScale.Fixed(0.5f); Unit }
        // Locale.US keeps a dot as the decimal separator, so 0.5 becomes "0.500" in any device
        // locale.
        25 -> "%.3f".format(Locale.US, p1 as Double)
        26 -> "%.3f".format(Locale.US, p1 as Double)
        27 -> { (p1 as HazeEffectNode).inputScale = HazeInputScale.Fixed(0.5f); Unit }
        28 -> {
            val scope = p1 as CacheDrawScope
            val layer = scope.obtainGraphicsLayer().apply {
                // Plus adds the recorded colours to what lies beneath; the check avoids
                // reassigning a value that is already set.
                if (blendMode != BlendMode.Plus) blendMode = BlendMode.Plus
            }
            // Each draw records the node's content into the cached layer and then draws that
            // layer, so the Plus blend applies to the content as one unit.
            scope.onDrawWithContent { layer.record { this@onDrawWithContent.drawContent() }; drawLayer(layer) }
        }
        else -> { (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen; Unit }
    }
}
