/*
 * Builds heavier versions of a fixed set of icons, each created from the matching Re entry the
 * first time its property is read. For each icon, bold makes a new 31x31 vector and opens two
 * wrapper groups: one scales and centers the content, and one shifts it by half the extra stroke
 * width. copyInto then walks the source tree recursively. It rebuilds each group with its own
 * transforms and clip, and re-adds each path with a wider, round-joined stroke. Every addGroup
 * must be paired with a clearGroup so that later nodes attach to the right parent.
 */
package com.valrenix.icons

import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorGroup
import androidx.compose.ui.graphics.vector.VectorPath
import androidx.compose.ui.unit.dp
import kotlin.math.min

/**
 * UI icons, each drawn in a heavier "bold" weight derived from its base outline by [bold].
 */
object SfIcons {
    /**
     * Kotlin's lazy defaults to synchronized initialization, so each bold copy is built once, on
     * first read, and then reused.
     */
    val Add: ImageVector by lazy { bold(Re.Add) }
    val Appearance: ImageVector by lazy { bold(Re.Appearance) }
    val ArrowBack: ImageVector by lazy { bold(Re.ArrowBack) }
    val Check: ImageVector by lazy { bold(Re.Check) }
    val ChevronRight: ImageVector by lazy { bold(Re.ChevronRight) }
    val Clock: ImageVector by lazy { bold(Re.Clock) }
    val CloudOff: ImageVector by lazy { bold(Re.CloudOff) }
    val ErrorOutline: ImageVector by lazy { bold(Re.ErrorOutline) }
    val History: ImageVector by lazy { bold(Re.History) }
    val Language: ImageVector by lazy { bold(Re.Language) }
    val Person: ImageVector by lazy { bold(Re.Person) }
    val PlayCircle: ImageVector by lazy { bold(Re.PlayCircle) }
    val PlaylistPlay: ImageVector by lazy { bold(Re.PlaylistPlay) }
    val Share: ImageVector by lazy { bold(Re.Share) }
    val Tune: ImageVector by lazy { bold(Re.Tune) }
    val VolumeOff: ImageVector by lazy { bold(Re.VolumeOff) }
    val VolumeUp: ImageVector by lazy { bold(Re.VolumeUp) }
    val Close: ImageVector by lazy { bold(Re.Close) }
    val Play: ImageVector by lazy { bold(Re.Play) }
    val PlayFill: ImageVector by lazy { bold(Re.PlayFill) }
    val Reorder: ImageVector by lazy { bold(Re.Reorder) }
    val Shuffle: ImageVector by lazy { bold(Re.Shuffle) }
    val FastForward: ImageVector by lazy { bold(Re.FastForward) }
    val FastRewind: ImageVector by lazy { bold(Re.FastRewind) }
    val Pause: ImageVector by lazy { bold(Re.Pause) }
    val PauseFill: ImageVector by lazy { bold(Re.PauseFill) }
    val Shorts: ImageVector by lazy { bold(Re.Shorts) }
    val SkipNext: ImageVector by lazy { bold(Re.SkipNext) }
    val AccountCircle: ImageVector by lazy { bold(Re.AccountCircle) }
    val ArrowForward: ImageVector by lazy { bold(Re.ArrowForward) }
    val Block: ImageVector by lazy { bold(Re.Block) }
    val BrightnessHigh: ImageVector by lazy { bold(Re.BrightnessHigh) }
    val BrightnessLow: ImageVector by lazy { bold(Re.BrightnessLow) }
    val BrightnessMedium: ImageVector by lazy { bold(Re.BrightnessMedium) }
    val ClearAll: ImageVector by lazy { bold(Re.ClearAll) }
    val Headphones: ImageVector by lazy { bold(Re.Headphones) }
    val LibraryAdd: ImageVector by lazy { bold(Re.LibraryAdd) }
    val List: ImageVector by lazy { bold(Re.List) }
    val Notifications: ImageVector by lazy { bold(Re.Notifications) }
    val Palette: ImageVector by lazy { bold(Re.Palette) }
    val PersonAdd: ImageVector by lazy { bold(Re.PersonAdd) }
    val PersonRemove: ImageVector by lazy { bold(Re.PersonRemove) }
    val PlaylistAdd: ImageVector by lazy { bold(Re.PlaylistAdd) }
    val Search: ImageVector by lazy { bold(Re.Search) }
    val Subscriptions: ImageVector by lazy { bold(Re.Subscriptions) }
    val Sync: ImageVector by lazy { bold(Re.Sync) }
    val ThumbDown: ImageVector by lazy { bold(Re.ThumbDown) }
    val ThumbDownFill: ImageVector by lazy { bold(Re.ThumbDownFill) }
    val ThumbUp: ImageVector by lazy { bold(Re.ThumbUp) }
    val ThumbUpFill: ImageVector by lazy { bold(Re.ThumbUpFill) }
    val VolumeDown: ImageVector by lazy { bold(Re.VolumeDown) }
    val Comment: ImageVector by lazy { bold(Re.Comment) }

    /** The app's own check mark (SfIconFactory id 13), drawn as it is built, without [bold]. */
    @get:JvmName("getCheckMark")
    val check: ImageVector by lazy(SfIconFactory(13))

    /**
     * Returns a heavier copy of [vector]: every stroke is widened by 0.9 viewport units (filled
     * shapes get an outline in their fill brush), and the result is fitted, centered, into a
     * 31x31 viewport so the thicker lines are not clipped.
     */
    fun bold(vector: ImageVector): ImageVector {
        // The full 0.9 is added because the widened stroke spreads 0.45 past each edge of the
        // source viewport.
        val width = vector.viewportWidth + 0.9f
        val height = vector.viewportHeight + 0.9f
        // Capped at 1.0, so content is only ever shrunk, never enlarged. For a 24x24 source, width
        // is 24.9 and 31/24.9 is about 1.245, so scale stays 1.0. For a 40x40 source, width is
        // 40.9 and scale is about 0.758.
        val scale = min(1.0f, min(31.0f / width, 31.0f / height))
        val builder = ImageVector.Builder(
            name = vector.name + ".bold",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 31.0f,
            viewportHeight = 31.0f,
            autoMirror = vector.autoMirror,
        )
        // Centers the scaled box in the 31-unit viewport. For a 24x24 source at scale 1.0, each
        // translation is (31 - 24.9) / 2 = 3.05.
        builder.addGroup(
            scaleX = scale,
            scaleY = scale,
            translationX = (31.0f - width * scale) / 2.0f,
            translationY = (31.0f - height * scale) / 2.0f,
        )
        // Offset by half the extra stroke width so the widened outline stays inside the viewport.
        builder.addGroup(
            translationX = 0.45f,
            translationY = 0.45f,
        )
        // Only the root's children are copied. The root's own transforms are not reapplied.
        copyInto(builder, vector.root)
        // The first clearGroup closes the 0.45 offset group and the second closes the fit group,
        // matching the two addGroup calls above.
        builder.clearGroup()
        builder.clearGroup()
        return builder.build()
    }

    /**
     * Appends a copy of every child of group to the builder's current group, in the same order,
     * recursing into nested groups.
     */
    internal fun copyInto(builder: ImageVector.Builder, group: VectorGroup) {
        for (node in group) {
            when (node) {
                is VectorGroup -> {
                    builder.addGroup(
                        node.name,
                        node.rotation,
                        node.pivotX,
                        node.pivotY,
                        node.scaleX,
                        node.scaleY,
                        node.translationX,
                        node.translationY,
                        node.clipPathData,
                    )
                    // The recursive call fills the group that was just opened, so the nesting
                    // depth matches the source.
                    copyInto(builder, node)
                    // Closing here returns the builder to the parent group, so the next sibling is
                    // not nested inside this one.
                    builder.clearGroup()
                }
                is VectorPath -> {
                    val fill = node.fill
                    // Paths without a stroke are outlined in their fill brush, which thickens
                    // filled shapes too. If both fill and stroke are null, the path gets no paint
                    // at all.
                    val brush = node.stroke ?: fill
                    // Both alphas are forced to 1.0, so source transparency is not kept. The width
                    // grows by 0.9 from whatever the source had, including zero. Round joins keep
                    // the thicker corners from ending in sharp points.
                    builder.addPath(
                        pathData = node.pathData,
                        pathFillType = node.pathFillType,
                        name = node.name,
                        fill = fill,
                        fillAlpha = 1.0f,
                        stroke = brush,
                        strokeAlpha = 1.0f,
                        strokeLineWidth = node.strokeLineWidth + 0.9f,
                        strokeLineCap = node.strokeLineCap,
                        strokeLineJoin = StrokeJoin.Round,
                        strokeLineMiter = node.strokeLineMiter,
                    )
                }
            }
        }
    }
}
