/*
 * Builds a fixed set of Compose vector icons, each drawn in black. Most icons are lazy companion
 * properties: the first read runs the builder, and later reads return the same cached vector.
 * Three helpers produce icons that share a layout. fontGlyph turns an SVG path string on a
 * 512-unit canvas into a filled 24dp icon. star and heart lay out paths on a 24-unit canvas and
 * take a flag that adds a fill to the outline. The one black brush in stroke serves as both
 * outline and fill colour, so changing it recolours every icon.
 */
package com.valrenix.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * The constructor is private, so no instance or subclass can be created outside the class. Icons
 * are reached only through the companion object.
 */
abstract class YunoIcons private constructor() {

    companion object {
        /**
         * This one black brush is shared by every icon. Despite its name, it is passed as the fill
         * for glyphs and note heads and as the stroke for outlines.
         */
        val stroke = SolidColor(Color.Black)

        /**
         * Parses pathData with addPathNodes and scales it so the 512-unit viewport maps onto 24dp;
         * a coordinate of 256 lands at 12dp, the centre. The path is only filled, with stroke null
         * and width 0, so the cap, join and miter settings have no visible effect. Each call
         * builds a new vector, and the lazy properties below cache the result.
         */
        fun fontGlyph(name: String, pathData: String): ImageVector {
            val builder = ImageVector.Builder(
                name = name, 
                defaultWidth = 24.dp, 
                defaultHeight = 24.dp, 
                viewportWidth = 512f, 
                viewportHeight = 512f
            )
            builder.addPath(
                pathData = addPathNodes(pathData),
                fill = stroke,
                fillAlpha = 1f,
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f
            )
            return builder.build()
        }

        /**
         * Draws two loops that meet at the centre (12,12). The left loop curves out to (7.1,8),
         * then a relative arc of radius 4 goes 8 units down; the chord equals the diameter, so the
         * arc is a semicircle. A second curve then returns to the centre. The right loop mirrors
         * this, with isPositiveArc true so its arc bulges right. The path is only stroked, with
         * round caps and joins.
         */
        val infinity: ImageVector by lazy {
            ImageVector.Builder(
                name = "yuno_infinity",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            ).addPath(
                pathData = listOf(
                    PathNode.MoveTo(12f, 12f),
                    PathNode.CurveTo(10.1f, 9.1f, 8.7f, 8f, 7.1f, 8f),
                    PathNode.RelativeArcTo(4f, 4f, 0f, isMoreThanHalf = false, isPositiveArc = false, 0f, 8f),
                    PathNode.CurveTo(8.7f, 16f, 10.1f, 14.9f, 12f, 12f),
                    PathNode.CurveTo(13.9f, 9.1f, 15.3f, 8f, 16.9f, 8f),
                    PathNode.RelativeArcTo(4f, 4f, 0f, isMoreThanHalf = false, isPositiveArc = true, 0f, 8f),
                    PathNode.CurveTo(15.3f, 16f, 13.9f, 14.9f, 12f, 12f)
                ),
                stroke = stroke,
                strokeLineWidth = 2.2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round
            ).build()
        }

        /**
         * Draws two crossing arrows. The first diagonal runs unbroken from the left at y 7.4 to
         * the right at y 16.6. The second diagonal stops at (9.8,13.9) and resumes at (13.9,10.1).
         * The gap around the centre makes it read as passing under the first. Each arrowhead is
         * two strokes whose ends sit 2.5 units back from the tip at x 20.6 and 2.5 units above and
         * below it.
         */
        val shuffle: ImageVector by lazy {
            ImageVector.Builder(
                name = "yuno_shuffle",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            ).addPath(
                pathData = listOf(
                    PathNode.MoveTo(3.4f, 7.4f),
                    PathNode.LineTo(7f, 7.4f),
                    PathNode.LineTo(16.6f, 16.6f),
                    PathNode.LineTo(20.6f, 16.6f),
                    PathNode.MoveTo(18.1f, 14.1f),
                    PathNode.LineTo(20.6f, 16.6f),
                    PathNode.LineTo(18.1f, 19.1f),
                    PathNode.MoveTo(3.4f, 16.6f),
                    PathNode.LineTo(7f, 16.6f),
                    PathNode.LineTo(9.8f, 13.9f),
                    PathNode.MoveTo(13.9f, 10.1f),
                    PathNode.LineTo(16.6f, 7.4f),
                    PathNode.LineTo(20.6f, 7.4f),
                    PathNode.MoveTo(18.1f, 4.9f),
                    PathNode.LineTo(20.6f, 7.4f),
                    PathNode.LineTo(18.1f, 9.9f)
                ),
                stroke = stroke,
                strokeLineWidth = 2.2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round
            ).build()
        }

        /**
         * Built through fontGlyph on first read; the 512-unit path string is parsed once and the
         * vector is reused afterwards.
         */
        val Home: ImageVector by lazy { fontGlyph("home", "M256 0C114.6 0 0 114.6 0 256S114.6 512 256 512s256-114.6 256-256S397.4 0 256 0zM175 175c9.4-9.4 24.6-9.4 33.9 0l47 47 47-47c9.4-9.4 24.6-9.4 33.9 0s9.4 24.6 0 33.9l-47 47 47 47c9.4 9.4 9.4 24.6 0 33.9s-24.6 9.4-33.9 0l-47-47-47 47c-9.4 9.4-24.6 9.4-33.9 0s-9.4-24.6 0-33.9l47-47-47-47c-9.4-9.4-9.4-24.6 0-33.9z") }

        val TabLibrary: ImageVector by lazy { fontGlyph("tab_library", "M256 0C114.6 0 0 114.6 0 256S114.6 512 256 512s256-114.6 256-256S397.4 0 256 0zM175 175c9.4-9.4 24.6-9.4 33.9 0l47 47 47-47c9.4-9.4 24.6-9.4 33.9 0s9.4 24.6 0 33.9l-47 47 47 47c9.4 9.4 9.4 24.6 0 33.9s-24.6 9.4-33.9 0l-47-47-47 47c-9.4 9.4-24.6 9.4-33.9 0s-9.4-24.6 0-33.9l47-47-47-47c-9.4-9.4-9.4-24.6 0-33.9z") }

        val Clock: ImageVector by lazy { fontGlyph("clock", "M256 0C114.6 0 0 114.6 0 256S114.6 512 256 512s256-114.6 256-256S397.4 0 256 0zM175 175c9.4-9.4 24.6-9.4 33.9 0l47 47 47-47c9.4-9.4 24.6-9.4 33.9 0s9.4 24.6 0 33.9l-47 47 47 47c9.4 9.4 9.4 24.6 0 33.9s-24.6 9.4-33.9 0l-47-47-47 47c-9.4 9.4-24.6 9.4-33.9 0s-9.4-24.6 0-33.9l47-47-47-47c-9.4-9.4-9.4-24.6 0-33.9z") }

        /**
         * Lays out ten vertices that alternate between outer points and inner corners, starting at
         * the top point (12,3.86), then closes back to it. The outline is always stroked at width
         * 2.2; filled only adds a fill in the same brush, so both variants keep the same size and
         * edge. Every call builds a new vector.
         */
        fun star(name: String, filled: Boolean): ImageVector {
            val builder = ImageVector.Builder(
                name = name,
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            )
            builder.addPath(
                pathData = PathBuilder()
                    .moveTo(12f, 3.86f)
                    .lineTo(14.33f, 9.66f)
                    .lineTo(20.56f, 10.08f)
                    .lineTo(15.77f, 14.08f)
                    .lineTo(17.29f, 20.14f)
                    .lineTo(12f, 16.82f)
                    .lineTo(6.71f, 20.14f)
                    .lineTo(8.23f, 14.08f)
                    .lineTo(3.44f, 10.08f)
                    .lineTo(9.67f, 9.66f)
                    .close()
                    .nodes,
                fill = if (filled) stroke else null,
                stroke = stroke,
                strokeLineWidth = 2.2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round
            )
            return builder.build()
        }

        /**
         * Starts at the bottom tip (12,20) and curves up the left side to (3.2,8.9). Two relative
         * arcs of radius 4.5 then form the top lobes. The first ends at the centre dip (12,7.4),
         * since 3.2+8.8=12 and 8.9−1.5=7.4. The second ends at (20.8,8.9). A final curve mirrors
         * the left side back to the tip. Fill works as in star.
         */
        fun heart(name: String, filled: Boolean): ImageVector {
            val builder = ImageVector.Builder(
                name = name,
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            )
            builder.addPath(
                pathData = PathBuilder()
                    .moveTo(12f, 20f)
                    .curveTo(12f, 20f, 3.2f, 14.6f, 3.2f, 8.9f)
                    .arcToRelative(4.5f, 4.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, 8.8f, -1.5f)
                    .arcToRelative(4.5f, 4.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, 8.8f, 1.5f)
                    .curveTo(20.8f, 14.6f, 12f, 20f, 12f, 20f)
                    .close()
                    .nodes,
                fill = if (filled) stroke else null,
                stroke = stroke,
                strokeLineWidth = 2.2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round
            )
            return builder.build()
        }

        /**
         * Same route as Home: parsed and built on first access, then served from the lazy cache.
         */
        val GridView: ImageVector by lazy { fontGlyph("grid_view", "M256 0C114.6 0 0 114.6 0 256S114.6 512 256 512s256-114.6 256-256S397.4 0 256 0zM175 175c9.4-9.4 24.6-9.4 33.9 0l47 47 47-47c9.4-9.4 24.6-9.4 33.9 0s9.4 24.6 0 33.9l-47 47 47 47c9.4 9.4 9.4 24.6 0 33.9s-24.6 9.4-33.9 0l-47-47-47 47c-9.4 9.4-24.6 9.4-33.9 0s-9.4-24.6 0-33.9l47-47-47-47c-9.4-9.4-9.4-24.6 0-33.9z") }

        /**
         * Draws two paths in order: filled note heads first, then stroked stems and beam painted
         * over them. Each head is an ellipse with radii 2.9 and 2.5, drawn as two arcs spanning
         * 5.8 units, exactly the horizontal diameter, so each arc is a half. The stems start at
         * the heads' right edges, x 10 and x 20, so they touch the heads. The beam joins the stem
         * tops (10,6.7) and (20,4.9), each 11 units above its head's anchor point.
         */
        val noteIcon: ImageVector by lazy {
            ImageVector.Builder(
                name = "yuno_music_note",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            )
                .addPath(
                    pathData = PathBuilder()
                        .moveTo(4.2f, 17.7f)
                        .arcToRelative(2.9f, 2.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, 5.8f, 0f)
                        .arcToRelative(2.9f, 2.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, -5.8f, 0f)
                        .close()
                        .moveTo(14.2f, 15.9f)
                        .arcToRelative(2.9f, 2.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, 5.8f, 0f)
                        .arcToRelative(2.9f, 2.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, -5.8f, 0f)
                        .close()
                        .nodes,
                    fill = stroke,
                    stroke = null,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4f
                )
                .addPath(
                    pathData = PathBuilder()
                        .moveTo(10f, 17.7f)
                        .lineTo(10f, 6.7f)
                        .moveTo(20f, 15.9f)
                        .lineTo(20f, 4.9f)
                        .moveTo(10f, 6.7f)
                        .lineTo(20f, 4.9f)
                        .nodes,
                    fill = null,
                    stroke = stroke,
                    strokeLineWidth = 2.2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round
                )
                .build()
        }

        /**
         * Parsed from an SVG path string with the EvenOdd fill rule. Where subpaths nest or
         * overlap, the inner area alternates between filled and empty instead of all being filled.
         * The shape is filled only.
         */
        val instrumentalIcon: ImageVector by lazy {
            ImageVector.Builder(name = "yuno_instrumental", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
                .addPath(
                    pathData = addPathNodes("M19.952 1.651a.75.75 0 0 1 .298.599V16.303a3 3 0 0 1-2.176 2.884l-1.32.377a2.553 2.553 0 1 1-1.403-4.909l2.311-.66a1.5 1.5 0 0 0 1.088-1.442V6.994l-9 2.572v9.737a3 3 0 0 1-2.176 2.884l-1.32.377a2.553 2.553 0 1 1-1.402-4.909l2.31-.66a1.5 1.5 0 0 0 1.088-1.442V5.25a.75.75 0 0 1 .544-.721l10.5-3a.75.75 0 0 1 .658.122Z"),
                    pathFillType = PathFillType.EvenOdd,
                    fill = stroke,
                    fillAlpha = 1f,
                    strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter, strokeLineMiter = 4f
                )
                .build()
        }

        /**
         * An open three-point stroke with its apex at (15.3,12). Both ends sit 5.8 units above and
         * below the centre line, which keeps the chevron symmetric.
         */
        val chevronRight: ImageVector by lazy {
            ImageVector.Builder(name = "yuno_chevron_right", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
                .addPath(
                    pathData = listOf(PathNode.MoveTo(9.5f, 6.2f), PathNode.LineTo(15.3f, 12f), PathNode.LineTo(9.5f, 17.8f)),
                    stroke = stroke, strokeLineWidth = 2.2f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round
                )
                .build()
        }

        /**
         * Draws a speech bubble: a rectangle spanning x 3.4 to 20.6 and y 4.6 to 16.4, with each
         * corner a relative arc of radius 2.8 that moves 2.8 units on both axes. Along the bottom
         * edge, the path detours through a tail down to (6.8,19.6). After close, two open subpaths
         * add text lines, the second shorter, ending at x 13.2 instead of 16.4. The path is only
         * stroked, so the bubble stays hollow.
         */
        val Lyrics: ImageVector by lazy {
            ImageVector.Builder(name = "yuno_lyrics", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
                .addPath(
                    pathData = PathBuilder()
                        .moveTo(6.2f, 4.6f).lineTo(17.8f, 4.6f).arcToRelative(2.8f, 2.8f, 0f, isMoreThanHalf = false, isPositiveArc = true, 2.8f, 2.8f).lineTo(20.6f, 13.6f).arcToRelative(2.8f, 2.8f, 0f, isMoreThanHalf = false, isPositiveArc = true, -2.8f, 2.8f).lineTo(10.6f, 16.4f).lineTo(6.8f, 19.6f).lineTo(6.8f, 16.4f).lineTo(6.2f, 16.4f).arcToRelative(2.8f, 2.8f, 0f, isMoreThanHalf = false, isPositiveArc = true, -2.8f, -2.8f).lineTo(3.4f, 7.4f).arcToRelative(2.8f, 2.8f, 0f, isMoreThanHalf = false, isPositiveArc = true, 2.8f, -2.8f).close()
                        .moveTo(7.6f, 9.0f).lineTo(16.4f, 9.0f).moveTo(7.6f, 12.1f).lineTo(13.2f, 12.1f)
                        .nodes,
                    stroke = stroke, strokeLineWidth = 2.2f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round
                )
                .build()
        }

        /**
         * Caches one unfilled heart; calling heart directly builds a new instance on each call.
         */
        val heartIcon: ImageVector by lazy { heart("yuno_heart", false) }

        /**
         * The filled variant gets its own name and its own lazy cache, so both hearts can be held
         * at once.
         */
        val heartFilledIcon: ImageVector by lazy { heart("yuno_heart_filled", true) }

        /**
         * Only the outline star is cached; a filled star needs a direct call to star(name, true).
         */
        val starIcon: ImageVector by lazy { star("yuno_star", false) }

    }
}
