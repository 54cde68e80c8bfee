/*
 * Maps an integer index to a Compose ImageVector, and draws most of the icons in code with
 * ImageVector.Builder. Indexes 0 to 8 take vectors traced from symbol outlines. These are sized by
 * sFImage and passed through SfIcons.bold. Indexes 9 to 28 return hand-drawn 24-by-24 line icons,
 * a star from YunoIcons.star, or glyph outlines from YunoIcons.fontGlyph, and any other value
 * yields the explore icon. The line icons all use the brush YunoIcons.stroke with round caps,
 * while the traced symbols fill with black at 0.85 alpha. Eight traced symbols are stored in
 * private top-level variables on first use, and every other icon is rebuilt on each request.
 */
package com.valrenix.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp
import com.composables.sfsymbols.monochrome.SFTag
import kotlin.math.max

// Builds one of the app's icons, picked by classId.
class SfIconFactory(val classId: Int) : () -> ImageVector {
    /**
     * Implementing the function type lets an instance be passed wherever a () -> ImageVector is
     * expected. Each call evaluates the when again, so uncached icons come back as new ImageVector
     * objects every time. For example, SfIconFactory(5)() calls yunoPerson2Gear, which builds its
     * vector only on the first call, and then passes the result to SfIcons.bold.
     */
    override fun invoke(): ImageVector = when (classId) {
        // Indexes 0 to 8 are the only ones wrapped in SfIcons.bold. Index 1 is the only one that
        // hands over a vector from the sfsymbols library rather than one built in this file.
        0 -> SfIcons.bold(yunoVideo())
        1 -> SfIcons.bold(SFTag)
        2 -> SfIcons.bold(yunoLock())
        3 -> SfIcons.bold(yunoRightArrow())
        4 -> SfIcons.bold(yunoRectPortraitAndArrowRight())
        5 -> SfIcons.bold(yunoPerson2Gear())
        6 -> SfIcons.bold(yunoFigureWalkMotion())
        7 -> SfIcons.bold(yunoEllipsisCircle())
        8 -> SfIcons.bold(yunoLiveSlash())
        // From index 9 on, the vector is returned exactly as built, with no SfIcons.bold step, so
        // the strokeLineWidth values below are what gets drawn.
        9 -> yunoQueue()
        // This is the only index served by YunoIcons.star. The name string and the true argument
        // are fixed for it.
        10 -> YunoIcons.star("yuno_star_filled", true)
        11 -> yunoLyricsQuote()
        12 -> yunoPlus()
        13 -> yunoCheck()
        14 -> yunoDownload()
        15 -> yunoClock()
        16 -> yunoPin()
        17 -> yunoPerformance()
        18 -> yunoFrameRate()
        19 -> yunoLibrary()
        20 -> yunoRepeat()
        21 -> yunoGridView()
        22 -> yunoListView()
        23 -> yunoPlay()
        24 -> yunoHome()
        // Indexes 25 to 27 go through YunoIcons.fontGlyph, while 24 and 28 are builder-drawn.
        // Index 27 and index 28 are separate drawings with separate names.
        25 -> yunoTabExplore()
        26 -> yunoTabLibrary()
        27 -> yunoTabSearch()
        // Index 28 is the last mapped value. Any other classId, including negatives and 29 or
        // above, falls through to yunoExplore.
        28 -> yunoSearch()
        else -> yunoExplore()
    }
}

/**
 * The path string relies on the SVG rule that extra coordinate pairs after an M are implicit line
 * commands, so the text traces one closed outline from (12, 4.05) and Z returns to that point. The
 * notch between x 9.05 and 14.95 rising to y 15.6 is part of the same outline. Fill and stroke
 * share one brush, and the 1.7 stroke with round joins reaches 0.85 beyond every edge, which
 * rounds each corner of the filled shape.
 */
private fun yunoHome(): ImageVector = ImageVector.Builder(
    name = "yuno_home",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = androidx.compose.ui.graphics.vector.PathParser().parsePathString(
        "M12 4.05 19.75 11.35 19.75 19.65 14.95 19.65 14.95 15.6 9.05 15.6 9.05 19.65 4.25 19.65 4.25 11.35Z"
    ).toNodes(),
    fill = YunoIcons.stroke,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 1.7f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * Stroke only, with fill null, so the lens is drawn as a ring rather than a disc.
 */
private fun yunoSearch(): ImageVector = ImageVector.Builder(
    name = "yuno_search",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply {
        // The lens starts on the circle's left edge. The first large arc ends 12.8 units to the
        // right at (17.4, 11), and the second arc returns to the start, so together they form a
        // full circle of radius 6.4 centred on (11, 11).
        moveTo(4.6f, 11f)
        arcToRelative(6.4f, 6.4f, 0f, true, true, 12.8f, 0f)
        arcToRelative(6.4f, 6.4f, 0f, true, true, -12.8f, 0f)
        // The handle starts 4.9 units from the centre on each axis, about 6.93 along the diagonal,
        // which is just past the 6.4 radius. Each 2.2 stroke spreads 1.1 to either side, so the
        // ring's outer edge at 7.5 overlaps the handle's round cap, which begins near 5.83.
        moveTo(15.9f, 15.9f)
        lineTo(20.4f, 20.4f)
    }.nodes,
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * Only a name and an outline are passed to YunoIcons.fontGlyph. The coordinates run into the
 * hundreds, unlike the 24-unit viewport of the builder icons, so viewport and default size are
 * whatever that helper sets.
 */
private fun yunoTabSearch(): ImageVector =
    YunoIcons.fontGlyph(
        "yuno_tab_search",
        "M219 374.24Q151 374.24 102.5 325.74Q54 277.24 54 209.24Q54 141.24 102.5 92.74Q151 44.24 219 44.24Q287 44.24 335.5 92.74Q384 141.24 384 209.24Q384 264.24 350 309.24L451 410.24Q458 417.24 458 427.24Q458 438.24 451 445.24Q444 452.24 434 452.24Q423 452.24 416 445.24L315 343.24Q271 374.24 219 374.24ZM128 300.24Q166 338.24 219 338.24Q272 338.24 310 300.24Q348 262.24 348 209.24Q348 156.24 310 118.24Q272 80.24 219 80.24Q166 80.24 128 118.24Q90 156.24 90 209.24Q90 262.24 128 300.24Z",
    )

/**
 * The two relative arcs of 17.2 units form a circle of radius 8.6 centred on (12, 12). The second
 * subpath is a four-point needle closed with Z. With fill null, the needle appears only as an
 * outline.
 */
private fun yunoExplore(): ImageVector = ImageVector.Builder(
    name = "yuno_explore",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = androidx.compose.ui.graphics.vector.PathParser().parsePathString(
        "M3.4 12a8.6 8.6 0 1 1 17.2 0a8.6 8.6 0 1 1 -17.2 0M15.4 8.6L13.6 13.6L8.6 15.4L10.4 10.4Z"
    ).toNodes(),
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * This goes through YunoIcons.fontGlyph in the same way as yunoTabSearch. Nothing is cached, so
 * every call hands this outline string to that helper again.
 */
private fun yunoTabExplore(): ImageVector =
    YunoIcons.fontGlyph(
        "yuno_tab_explore",
        "M99.5 230.24Q58.5 230.24 58.5 188.24V93.24Q58.5 51.24 99.5 51.24H197.5Q238.5 51.24 238.5 93.24V188.24Q238.5 230.24 197.5 230.24ZM314.5 230.24Q273.5 230.24 273.5 188.24V93.24Q273.5 51.24 314.5 51.24H412.5Q453.5 51.24 453.5 93.24V188.24Q453.5 230.24 412.5 230.24ZM99.5 445.24Q58.5 445.24 58.5 403.24V307.24Q58.5 266.24 99.5 266.24H197.5Q238.5 266.24 238.5 307.24V403.24Q238.5 445.24 197.5 445.24ZM314.5 445.24Q273.5 445.24 273.5 403.24V307.24Q273.5 266.24 314.5 266.24H412.5Q453.5 266.24 453.5 307.24V403.24Q453.5 445.24 412.5 445.24Z",
    )

/**
 * This is another glyph outline sent straight to YunoIcons.fontGlyph. Only the name and path text
 * set it apart from the other tab icons.
 */
private fun yunoTabLibrary(): ImageVector =
    YunoIcons.fontGlyph(
        "yuno_tab_library",
        "M154 27.24Q156 0.24 185 0.24H322Q352 0.24 353 27.24ZM116 87.24Q121 56.24 150 56.24H356Q385 56.24 390 87.24ZM133 500.24Q66 500.24 66 434.24V187.24Q66 121.24 133 121.24H378Q446 121.24 446 187.24V434.24Q446 500.24 385 500.24Z",
    )

/**
 * Each moveTo starts a separate open subpath, so the four strokes are never joined. Round caps end
 * each one in a half disc of radius 1.1.
 */
private fun yunoLibrary(): ImageVector = ImageVector.Builder(
    name = "yuno_library",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply {
        // Three upright strokes sit at x 4.6, 9.2 and 13.8, spaced 4.6 apart, and all run from y
        // 4.8 to 19.2.
        moveTo(4.6f, 4.8f)
        lineTo(4.6f, 19.2f)
        moveTo(9.2f, 4.8f)
        lineTo(9.2f, 19.2f)
        moveTo(13.8f, 4.8f)
        lineTo(13.8f, 19.2f)
        // The fourth stroke leans 3.4 units to the right over a 13.3-unit drop. It starts 0.8
        // lower than the others and ends 0.3 higher.
        moveTo(17.2f, 5.6f)
        lineTo(20.6f, 18.9f)
    }.nodes,
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * Four squares, each 6 units wide with corners of radius 2, laid out in a 2-by-2 grid with a
 * 3-unit gap between them.
 */
private fun yunoGridView(): ImageVector = ImageVector.Builder(
    name = "yuno_grid_view",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply {
        // Each square is traced as a straight edge followed by a quarter arc, four times over.
        // With 6-unit sides and radius-2 corners, each straight edge is 2 long. For example, the
        // top edge runs from x 6.5 to 8.5 between the corners at 4.5 and 10.5.
        moveTo(6.5f, 4.5f)
        lineTo(8.5f, 4.5f)
        arcToRelative(2f, 2f, 0f, false, true, 2f, 2f)
        lineTo(10.5f, 8.5f)
        arcToRelative(2f, 2f, 0f, false, true, -2f, 2f)
        lineTo(6.5f, 10.5f)
        arcToRelative(2f, 2f, 0f, false, true, -2f, -2f)
        lineTo(4.5f, 6.5f)
        arcToRelative(2f, 2f, 0f, false, true, 2f, -2f)
        // This square is shifted 9 units right, so its sides run from 13.5 to 19.5, leaving a
        // 3-unit gap after the first square's right side at 10.5.
        moveTo(15.5f, 4.5f)
        lineTo(17.5f, 4.5f)
        arcToRelative(2f, 2f, 0f, false, true, 2f, 2f)
        lineTo(19.5f, 8.5f)
        arcToRelative(2f, 2f, 0f, false, true, -2f, 2f)
        lineTo(15.5f, 10.5f)
        arcToRelative(2f, 2f, 0f, false, true, -2f, -2f)
        lineTo(13.5f, 6.5f)
        arcToRelative(2f, 2f, 0f, false, true, 2f, -2f)
        // The same square is shifted 9 units down, spanning y 13.5 to 19.5.
        moveTo(6.5f, 13.5f)
        lineTo(8.5f, 13.5f)
        arcToRelative(2f, 2f, 0f, false, true, 2f, 2f)
        lineTo(10.5f, 17.5f)
        arcToRelative(2f, 2f, 0f, false, true, -2f, 2f)
        lineTo(6.5f, 19.5f)
        arcToRelative(2f, 2f, 0f, false, true, -2f, -2f)
        lineTo(4.5f, 15.5f)
        arcToRelative(2f, 2f, 0f, false, true, 2f, -2f)
        // The same square is shifted 9 units on both axes to fill the bottom-right cell.
        moveTo(15.5f, 13.5f)
        lineTo(17.5f, 13.5f)
        arcToRelative(2f, 2f, 0f, false, true, 2f, 2f)
        lineTo(19.5f, 17.5f)
        arcToRelative(2f, 2f, 0f, false, true, -2f, 2f)
        lineTo(15.5f, 19.5f)
        arcToRelative(2f, 2f, 0f, false, true, -2f, -2f)
        lineTo(13.5f, 15.5f)
        arcToRelative(2f, 2f, 0f, false, true, 2f, -2f)
        // Each square's last arc already lands on its own starting point, so every outline meets
        // itself before this close.
        close()
    }.nodes,
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * Built from two paths. The first is a stroked outline with fill null, and the second is filled
 * with stroke null, so the marks inside carry no outline.
 */
private fun yunoLyricsQuote(): ImageVector = ImageVector.Builder(
    name = "yuno_lyrics_quote",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply {
        // The bubble box spans x 3 to 21 and y 3.5 to 18. Each corner is a quadratic curve whose
        // control point is the box corner itself. For example, the control point (21, 3.5) bends
        // the edge from (18, 3.5) round to (21, 6.5).
        moveTo(6f, 3.5f)
        lineTo(18f, 3.5f)
        quadTo(21f, 3.5f, 21f, 6.5f)
        lineTo(21f, 15f)
        quadTo(21f, 18f, 18f, 18f)
        // The bottom edge stops at x 10, then a tail runs down to (6, 21) and straight back up to
        // (6, 18). This leaves a triangle hanging below the bubble's left side.
        lineTo(10f, 18f)
        lineTo(6f, 21f)
        lineTo(6f, 18f)
        quadTo(3f, 18f, 3f, 15f)
        lineTo(3f, 6.5f)
        quadTo(3f, 3.5f, 6f, 3.5f)
        close()
    }.nodes,
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).addPath(
    pathData = PathBuilder().apply {
        // The same mark is drawn twice, the second copy 5.2 units to the right. For startX 7.6,
        // the block spans x 7.6 to 10.6 and y 8 to 11.1, and its hook ends at (8.1, 13.7).
        for (startX in listOf(7.6f, 12.8f)) {
            moveTo(startX, 8f)
            lineTo(startX + 3f, 8f)
            lineTo(startX + 3f, 11.1f)
            // The block's bottom-right corner curves down into the hook tip. The path then rises
            // 1.4 units and curves back to (startX + 1.7, 11), giving the hook its thickness.
            quadTo(startX + 3f, 13.2f, startX + 0.5f, 13.7f)
            lineTo(startX + 0.5f, 12.3f)
            quadTo(startX + 1.7f, 12f, startX + 1.7f, 11f)
            lineTo(startX + 0f, 11f)
            // Closing from (startX, 11) back to (startX, 8) forms the left edge. It makes each
            // mark its own closed subpath for the fill.
            close()
        }
    }.nodes,
    fill = YunoIcons.stroke,
    fillAlpha = 1f,
    stroke = null,
    strokeAlpha = 0f,
).build()

/**
 * Two 14-unit strokes cross at the viewport centre (12, 12), each running from 5 to 19 on its
 * axis.
 */
private fun yunoPlus(): ImageVector = ImageVector.Builder(
    name = "yuno_plus",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = androidx.compose.ui.graphics.vector.PathParser().parsePathString(
        "M12 5L12 19M5 12L19 12"
    ).toNodes(),
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * Open polyline, stroke only. The single bend takes the round join.
 */
private fun yunoCheck(): ImageVector = ImageVector.Builder(
    name = "yuno_check",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply {
        // The short leg drops 4.6 units on each axis to (9.6, 17.4), the lowest point. The long
        // leg then climbs 9.4 across and 10.5 up to (19, 6.9).
        moveTo(5f, 12.8f)
        lineTo(9.6f, 17.4f)
        lineTo(19f, 6.9f)
    }.nodes,
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * The stem runs from y 4.5 to 15.5. The second M uses implicit lines to draw a chevron (7.5, 11)
 * to (12, 15.5) to (16.5, 11), whose tip meets the stem's end. A base line at y 18 spans x 4.5 to
 * 19.5.
 */
private fun yunoDownload(): ImageVector = ImageVector.Builder(
    name = "yuno_download",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = androidx.compose.ui.graphics.vector.PathParser().parsePathString(
        "M12 4.5L12 15.5M7.5 11 12 15.5 16.5 11M4.5 18L19.5 18"
    ).toNodes(),
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * Filled and stroked with the same brush, so the visible triangle is the fill grown by half the
 * stroke width.
 */
private fun yunoPlay(): ImageVector = ImageVector.Builder(
    name = "yuno_play",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply {
        // The left edge at x 6.8 runs from y 4.8 to 19.2, and the tip (19.2, 12) sits exactly
        // halfway between them. The 2.2 stroke adds 1.1 outside every edge, and the round join
        // rounds all three corners.
        moveTo(6.8f, 4.8f)
        lineTo(19.2f, 12f)
        lineTo(6.8f, 19.2f)
        close()
    }.nodes,
    fill = YunoIcons.stroke,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * The dial is the same circle as in yunoExplore: radius 8.6, centred on (12, 12). The hands are
 * one polyline from (12, 7.4) down to the centre and on to (15.4, 13.8), so they meet at a single
 * round join.
 */
private fun yunoClock(): ImageVector = ImageVector.Builder(
    name = "yuno_clock",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = androidx.compose.ui.graphics.vector.PathParser().parsePathString(
        "M3.4 12a8.6 8.6 0 1 1 17.2 0a8.6 8.6 0 1 1 -17.2 0M12 7.4L12 12L15.4 13.8"
    ).toNodes(),
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * The head is a circle of radius 3.4 centred on (13, 8.4). The shaft starts at (10.8, 10.8), about
 * 3.26 from that centre, so it begins just inside the ring and runs down-left to (5.6, 19.6).
 */
private fun yunoPin(): ImageVector = ImageVector.Builder(
    name = "yuno_pin",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = androidx.compose.ui.graphics.vector.PathParser().parsePathString(
        "M9.6 8.4a3.4 3.4 0 1 1 6.8 0a3.4 3.4 0 1 1 -6.8 0M10.8 10.8L5.6 19.6"
    ).toNodes(),
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * Made of four subpaths in one stroked path: a gauge arc, a needle, a small hub ring and a base
 * line.
 */
private fun yunoPerformance(): ImageVector = ImageVector.Builder(
    name = "yuno_performance",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply {
        // The endpoints are 15.8 apart on a circle of radius 8.4, which is shorter than the 16.8
        // diameter. The large-arc flag therefore picks the longer way round. That puts the centre
        // about 2.86 above the chord at (12, 13.95) and the arc's top near y 5.55.
        moveTo(4.1f, 16.8f)
        arcToRelative(8.4f, 8.4f, 0f, true, true, 15.8f, 0f)
        // The needle starts at (12, 15.8), which is the top of the hub ring drawn next (centre
        // (12, 16.9), radius 1.1). From there it points up and right to (16.7, 9.3).
        moveTo(12f, 15.8f)
        lineTo(16.7f, 9.3f)
        moveTo(10.9f, 16.9f)
        // The paired arcs of 2.2 units make the hub a full ring. As the path is stroke-only, the
        // ring is hollow.
        arcToRelative(1.1f, 1.1f, 0f, true, true, 2.2f, 0f)
        arcToRelative(1.1f, 1.1f, 0f, true, true, -2.2f, 0f)
        // The base line spans 13.2 units at y 19.5, below the gauge's endpoints at y 16.8.
        moveTo(5.4f, 19.5f)
        lineTo(18.6f, 19.5f)
    }.nodes,
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * Four bars centred on y 12, with lengths 7, 13, 9 and 5 from left to right. Each subpath is a
 * single segment, so the Miter join has no corner to act on.
 */
private fun yunoFrameRate(): ImageVector = ImageVector.Builder(
    name = "yuno_frame_rate",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply {
        moveTo(5f, 15.5f)
        lineTo(5f, 8.5f)
        moveTo(9.7f, 18.5f)
        lineTo(9.7f, 5.5f)
        moveTo(14.3f, 16.5f)
        lineTo(14.3f, 7.5f)
        moveTo(19f, 14.5f)
        lineTo(19f, 9.5f)
    }.nodes,
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Miter,
    strokeLineMiter = 4f,
).build()

/**
 * Three rows at y 6.5, 12 and 17.5, spaced 5.5 apart. Each row is a short bullet segment followed
 * by a long line.
 */
private fun yunoListView(): ImageVector = ImageVector.Builder(
    name = "yuno_list_view",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply {
        // A 1-unit segment with a 2.2 round cap draws as a rounded dot from x 3.4 to 6.6. The long
        // line's cap begins at 8.4, leaving a 1.8-unit gap.
        moveTo(4.5f, 6.5f)
        lineTo(5.5f, 6.5f)
        moveTo(9.5f, 6.5f)
        lineTo(19.5f, 6.5f)
        moveTo(4.5f, 12f)
        lineTo(5.5f, 12f)
        moveTo(9.5f, 12f)
        lineTo(19.5f, 12f)
        moveTo(4.5f, 17.5f)
        lineTo(5.5f, 17.5f)
        moveTo(9.5f, 17.5f)
        lineTo(19.5f, 17.5f)
    }.nodes,
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * Stroke only. A rounded loop carries two chevrons that point in opposite directions around it.
 */
private fun yunoRepeat(): ImageVector = ImageVector.Builder(
    name = "yuno_repeat",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply {
        // The chord of each 4.4-radius arc is 8.8, exactly a diameter, so each arc is a half
        // circle. The loop is a stadium: 6.8-unit straight runs at y 7.6 and 16.4, closed off by
        // half circles on the right and left.
        moveTo(8.6f, 7.6f)
        lineTo(15.4f, 7.6f)
        arcToRelative(4.4f, 4.4f, 0f, false, true, 0f, 8.8f)
        lineTo(8.6f, 16.4f)
        arcToRelative(4.4f, 4.4f, 0f, false, true, 0f, -8.8f)
        // This chevron's tip sits at (15.4, 7.6), where the top run meets the right half circle.
        // Its arms reach 1.9 back to the left, above and below.
        moveTo(13.5f, 5.7f)
        lineTo(15.4f, 7.6f)
        lineTo(13.5f, 9.5f)
        // This chevron's tip sits at the loop's lower-left point (8.6, 16.4) and it points left,
        // opposite to the upper one.
        moveTo(10.5f, 14.5f)
        lineTo(8.6f, 16.4f)
        lineTo(10.5f, 18.3f)
    }.nodes,
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2.2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
    strokeLineMiter = 4f,
).build()

/**
 * Built from two paths. Stroked lines come first, then dots that are filled with stroke null, so
 * each dot's size is set by its radius alone.
 */
private fun yunoQueue(): ImageVector = ImageVector.Builder(
    name = "yuno_queue",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathBuilder().apply {
        // Lines at y 6, 12 and 18 run from x 8 to 21. Their 2-unit round caps extend the ink from
        // 7 to 22.
        for (y in listOf(6f, 12f, 18f)) {
            moveTo(8f, y)
            lineTo(21f, y)
        }
    }.nodes,
    fill = null,
    fillAlpha = 1f,
    stroke = YunoIcons.stroke,
    strokeAlpha = 1f,
    strokeLineWidth = 2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Miter,
    strokeLineMiter = 4f,
).addPath(
    pathData = PathBuilder().apply {
        // Starting at x 3 + 1.35 = 4.35 and arcing 2.5 left and back gives a circle of radius 1.25
        // centred at x 3.1. That leaves 2.65 units between the dot's right edge and the line's cap
        // at 7.
        for (y in listOf(6f, 12f, 18f)) {
            moveTo(3f + 1.35f, y)
            arcToRelative(1.25f, 1.25f, 0f, true, true, -2.5f, 0f)
            arcToRelative(1.25f, 1.25f, 0f, true, true, 2.5f, 0f)
            // Closing each dot separately gives the fill three closed subpaths.
            close()
        }
    }.nodes,
    fill = YunoIcons.stroke,
    fillAlpha = 1f,
    stroke = null,
    strokeAlpha = 0f,
).build()

// Scales the symbol so its longer side is 24dp, keeping its aspect ratio.
private fun sFImage(
    name: String,
    viewportWidth: Float,
    viewportHeight: Float,
    block: ImageVector.Builder.() -> Unit,
): ImageVector {
    // For a viewport of 28.1738 by 27.7832, the scale is 24 / 28.1738 ≈ 0.8518, giving 24dp by
    // about 23.67dp. Both sizes must be positive: if the larger one is 0, the scale becomes
    // infinite.
    val scale = 24f / max(viewportWidth, viewportHeight)
    // The viewport keeps the symbol's own units, so the path data is used unchanged and only the
    // default dp size shrinks or grows. The block runs against the builder before build, which is
    // where the paths are added.
    return ImageVector.Builder(
        name = name,
        defaultWidth = (scale * viewportWidth).dp,
        defaultHeight = (scale * viewportHeight).dp,
        viewportWidth = viewportWidth,
        viewportHeight = viewportHeight,
    ).apply(block).build()
}

/**
 * A private top-level variable, so one cached vector is shared by every SfIconFactory instance. It
 * stays null until yunoLiveSlash first runs.
 */
private var liveSlashCache: ImageVector? = null

/**
 * The .also binds to the sFImage call before the elvis applies. A cache miss therefore builds and
 * stores the vector, and a hit returns the stored object without running the builder.
 */
private fun yunoLiveSlash(): ImageVector = liveSlashCache ?: sFImage("Monochrome.SFLivephotoSlash", 28.1738f, 27.7832f) {
    // All four paths fill black at 0.85 alpha. Where separate paths overlap, coverage compounds to
    // 1 - 0.15 × 0.15 = 0.9775, so any overlap looks darker.
    addPath(
        pathData = addPathNodes("M14.502 27.1582C14.502 27.5 14.2285 27.7637 13.8867 27.7637C13.5449 27.7637 13.2812 27.5 13.2812 27.1582C13.2812 26.8164 13.5449 26.543 13.8867 26.543C14.2285 26.543 14.502 26.8164 14.502 27.1582ZM12.1875 26.9531C12.1875 27.2949 11.9238 27.5586 11.5723 27.5586C11.2305 27.5586 10.9668 27.2949 10.9668 26.9531C10.9668 26.6016 11.2305 26.3379 11.5723 26.3379C11.9238 26.3379 12.1875 26.6016 12.1875 26.9531ZM16.8164 26.9531C16.8164 27.2949 16.543 27.5586 16.2012 27.5586C15.8594 27.5586 15.5957 27.2949 15.5957 26.9531C15.5957 26.6016 15.8594 26.3379 16.2012 26.3379C16.543 26.3379 16.8164 26.6016 16.8164 26.9531ZM9.95117 26.3574C9.95117 26.6992 9.6875 26.9629 9.3457 26.9629C9.00391 26.9629 8.73047 26.6992 8.73047 26.3574C8.73047 26.0059 9.00391 25.7422 9.3457 25.7422C9.6875 25.7422 9.95117 26.0059 9.95117 26.3574ZM19.0527 26.3574C19.0527 26.6992 18.7793 26.9629 18.4375 26.9629C18.0957 26.9629 17.8223 26.6992 17.8223 26.3574C17.8223 26.0059 18.0957 25.7422 18.4375 25.7422C18.7793 25.7422 19.0527 26.0059 19.0527 26.3574ZM7.85156 25.3613C7.85156 25.7031 7.57812 25.9668 7.23633 25.9668C6.89453 25.9668 6.63086 25.7031 6.63086 25.3613C6.63086 25.0195 6.89453 24.7461 7.23633 24.7461C7.57812 24.7461 7.85156 25.0195 7.85156 25.3613ZM21.1523 25.3613C21.1523 25.7031 20.8887 25.9668 20.5371 25.9668C20.1953 25.9668 19.9316 25.7031 19.9316 25.3613C19.9316 25.0195 20.1953 24.7461 20.5371 24.7461C20.8887 24.7461 21.1523 25.0195 21.1523 25.3613ZM5.95703 24.0332C5.95703 24.375 5.68359 24.6484 5.3418 24.6484C5 24.6484 4.73633 24.375 4.73633 24.0332C4.73633 23.6914 5 23.4277 5.3418 23.4277C5.68359 23.4277 5.95703 23.6914 5.95703 24.0332ZM4.30664 22.4023C4.30664 22.7441 4.04297 23.0078 3.70117 23.0078C3.35938 23.0078 3.08594 22.7441 3.08594 22.4023C3.08594 22.0508 3.35938 21.7871 3.70117 21.7871C4.04297 21.7871 4.30664 22.0508 4.30664 22.4023ZM2.98828 20.4883C2.98828 20.8398 2.71484 21.1035 2.37305 21.1035C2.03125 21.1035 1.75781 20.8398 1.75781 20.4883C1.75781 20.1465 2.03125 19.8828 2.37305 19.8828C2.71484 19.8828 2.98828 20.1465 2.98828 20.4883ZM26.0156 20.4883C26.0156 20.8398 25.752 21.1035 25.4102 21.1035C25.0684 21.1035 24.7949 20.8398 24.7949 20.4883C24.7949 20.1465 25.0684 19.8828 25.4102 19.8828C25.752 19.8828 26.0156 20.1465 26.0156 20.4883ZM2.01172 18.3984C2.01172 18.7402 1.73828 19.0137 1.39648 19.0137C1.05469 19.0137 0.791016 18.7402 0.791016 18.3984C0.791016 18.0566 1.05469 17.7832 1.39648 17.7832C1.73828 17.7832 2.01172 18.0566 2.01172 18.3984ZM26.9922 18.3984C26.9922 18.7402 26.7285 19.0137 26.3867 19.0137C26.0352 19.0137 25.7715 18.7402 25.7715 18.3984C25.7715 18.0566 26.0352 17.7832 26.3867 17.7832C26.7285 17.7832 26.9922 18.0566 26.9922 18.3984ZM27.5879 16.1719C27.5879 16.5137 27.3242 16.7773 26.9824 16.7773C26.6309 16.7773 26.3672 16.5137 26.3672 16.1719C26.3672 15.8301 26.6309 15.5566 26.9824 15.5566C27.3242 15.5566 27.5879 15.8301 27.5879 16.1719ZM1.41602 16.1719C1.41602 16.5137 1.14258 16.7773 0.800781 16.7773C0.458984 16.7773 0.195312 16.5137 0.195312 16.1719C0.195312 15.8301 0.458984 15.5566 0.800781 15.5566C1.14258 15.5566 1.41602 15.8301 1.41602 16.1719ZM27.7832 13.8867C27.7832 14.2285 27.5195 14.4922 27.1777 14.4922C26.8359 14.4922 26.5625 14.2285 26.5625 13.8867C26.5625 13.5449 26.8359 13.2715 27.1777 13.2715C27.5195 13.2715 27.7832 13.5449 27.7832 13.8867ZM1.2207 13.8867C1.2207 14.2285 0.947266 14.4922 0.605469 14.4922C0.263672 14.4922 0 14.2285 0 13.8867C0 13.5449 0.263672 13.2715 0.605469 13.2715C0.947266 13.2715 1.2207 13.5449 1.2207 13.8867ZM27.5879 11.5918C27.5879 11.9434 27.3242 12.207 26.9824 12.207C26.6309 12.207 26.3672 11.9434 26.3672 11.5918C26.3672 11.25 26.6309 10.9863 26.9824 10.9863C27.3242 10.9863 27.5879 11.25 27.5879 11.5918ZM1.41602 11.5918C1.41602 11.9434 1.14258 12.207 0.800781 12.207C0.458984 12.207 0.195312 11.9434 0.195312 11.5918C0.195312 11.25 0.458984 10.9863 0.800781 10.9863C1.14258 10.9863 1.41602 11.25 1.41602 11.5918ZM26.9922 9.36523C26.9922 9.70703 26.7285 9.98047 26.3867 9.98047C26.0352 9.98047 25.7715 9.70703 25.7715 9.36523C25.7715 9.02344 26.0352 8.75977 26.3867 8.75977C26.7285 8.75977 26.9922 9.02344 26.9922 9.36523ZM2.01172 9.36523C2.01172 9.70703 1.73828 9.98047 1.39648 9.98047C1.05469 9.98047 0.791016 9.70703 0.791016 9.36523C0.791016 9.02344 1.05469 8.75977 1.39648 8.75977C1.73828 8.75977 2.01172 9.02344 2.01172 9.36523ZM26.0156 7.27539C26.0156 7.61719 25.752 7.88086 25.4102 7.88086C25.0684 7.88086 24.7949 7.61719 24.7949 7.27539C24.7949 6.93359 25.0684 6.66016 25.4102 6.66016C25.752 6.66016 26.0156 6.93359 26.0156 7.27539ZM2.98828 7.27539C2.98828 7.61719 2.71484 7.88086 2.37305 7.88086C2.03125 7.88086 1.75781 7.61719 1.75781 7.27539C1.75781 6.93359 2.03125 6.66016 2.37305 6.66016C2.71484 6.66016 2.98828 6.93359 2.98828 7.27539ZM24.6973 5.37109C24.6973 5.71289 24.4238 5.97656 24.082 5.97656C23.7402 5.97656 23.4668 5.71289 23.4668 5.37109C23.4668 5.0293 23.7402 4.75586 24.082 4.75586C24.4238 4.75586 24.6973 5.0293 24.6973 5.37109ZM23.0469 3.73047C23.0469 4.07227 22.7832 4.3457 22.4414 4.3457C22.0898 4.3457 21.8262 4.07227 21.8262 3.73047C21.8262 3.38867 22.0898 3.125 22.4414 3.125C22.7832 3.125 23.0469 3.38867 23.0469 3.73047ZM7.85156 2.41211C7.85156 2.75391 7.57812 3.01758 7.23633 3.01758C6.89453 3.01758 6.63086 2.75391 6.63086 2.41211C6.63086 2.07031 6.89453 1.79688 7.23633 1.79688C7.57812 1.79688 7.85156 2.07031 7.85156 2.41211ZM21.1523 2.41211C21.1523 2.75391 20.8887 3.01758 20.5371 3.01758C20.1953 3.01758 19.9316 2.75391 19.9316 2.41211C19.9316 2.07031 20.1953 1.79688 20.5371 1.79688C20.8887 1.79688 21.1523 2.07031 21.1523 2.41211ZM19.0527 1.41602C19.0527 1.75781 18.7793 2.02148 18.4375 2.02148C18.0957 2.02148 17.8223 1.75781 17.8223 1.41602C17.8223 1.07422 18.0957 0.800781 18.4375 0.800781C18.7793 0.800781 19.0527 1.07422 19.0527 1.41602ZM9.95117 1.41602C9.95117 1.75781 9.6875 2.02148 9.3457 2.02148C9.00391 2.02148 8.73047 1.75781 8.73047 1.41602C8.73047 1.07422 9.00391 0.800781 9.3457 0.800781C9.6875 0.800781 9.95117 1.07422 9.95117 1.41602ZM16.8164 0.820312C16.8164 1.16211 16.543 1.42578 16.2012 1.42578C15.8594 1.42578 15.5957 1.16211 15.5957 0.820312C15.5957 0.478516 15.8594 0.205078 16.2012 0.205078C16.543 0.205078 16.8164 0.478516 16.8164 0.820312ZM12.1875 0.820312C12.1875 1.16211 11.9238 1.42578 11.5723 1.42578C11.2305 1.42578 10.9668 1.16211 10.9668 0.820312C10.9668 0.478516 11.2305 0.205078 11.5723 0.205078C11.9238 0.205078 12.1875 0.478516 12.1875 0.820312ZM14.502 0.605469C14.502 0.957031 14.2285 1.2207 13.8867 1.2207C13.5449 1.2207 13.2812 0.957031 13.2812 0.605469C13.2812 0.263672 13.5449 0 13.8867 0C14.2285 0 14.502 0.263672 14.502 0.605469Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    )
    // Paths paint in the order they are added, so this one is drawn over the first path.
    addPath(
        pathData = addPathNodes("M6.21356 9.30462C5.40824 10.6382 4.95117 12.2065 4.95117 13.8867C4.95117 18.8672 8.90625 22.8223 13.8867 22.8223C15.5697 22.8223 17.1402 22.3637 18.4752 21.556L19.2881 22.3682C17.732 23.3702 15.877 23.9453 13.8867 23.9453C8.29102 23.9453 3.82812 19.4824 3.82812 13.8867C3.82812 11.8964 4.39992 10.0435 5.39774 8.48948ZM23.9453 13.8867C23.9453 15.8693 23.3762 17.7136 22.3847 19.2616L21.575 18.4524C22.3771 17.1222 22.832 15.5597 22.832 13.8867C22.832 8.95508 18.8184 4.94141 13.8867 4.94141C12.2124 4.94141 10.6487 5.39703 9.31789 6.20034L8.50508 5.38786C10.0535 4.39657 11.8997 3.82812 13.8867 3.82812C19.4336 3.82812 23.9453 8.34961 23.9453 13.8867Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    )
    // The third path in the same builder, using the same fill and alpha as the two before it.
    addPath(
        pathData = addPathNodes("M10.9642 14.0513C11.0333 15.5704 12.234 16.7758 13.7543 16.8391L15.5555 18.6388C15.0354 18.8266 14.473 18.9258 13.8867 18.9258C11.0938 18.9258 8.86719 16.6992 8.86719 13.9062C8.86719 13.3215 8.96591 12.7604 9.15275 12.2414ZM18.916 13.9062C18.916 14.4739 18.8226 15.0188 18.646 15.5245L16.8155 13.6948C16.7145 12.2413 15.5506 11.0778 14.097 10.9774L12.2665 9.14772C12.7728 8.97062 13.3184 8.87695 13.8867 8.87695C16.6699 8.87695 18.916 11.123 18.916 13.9062Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    )
    // Added last, so it paints over the three paths above wherever they overlap.
    addPath(
        pathData = addPathNodes("M25 26.1621C25.3223 26.4746 25.8691 26.4844 26.1816 26.1621C26.5039 25.8301 26.5039 25.3027 26.1816 24.9805L2.80273 1.61133C2.48047 1.29883 1.95312 1.2793 1.62109 1.61133C1.29883 1.93359 1.29883 2.48047 1.62109 2.79297Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // slash
}.also { liveSlashCache = it }

/**
 * Holds the walking-figure vector after its first build. It follows the same null-until-first-use
 * rule as liveSlashCache.
 */
private var figureWalkMotionCache: ImageVector? = null

/**
 * With a 30.791 by 28.8574 viewport, width sets the scale of 24 / 30.791, so this renders at 24dp
 * by about 22.49dp.
 */
private fun yunoFigureWalkMotion(): ImageVector = figureWalkMotionCache ?: sFImage("Monochrome.SFFigureWalkMotion", 30.791f, 28.8574f) {
    // This first path is drawn underneath the runner path that follows.
    addPath(
        pathData = addPathNodes("M5.42969 4.83398L12.4902 4.83398C12.8809 4.83398 13.1738 4.51172 13.1738 4.12109C13.1738 3.7207 12.8809 3.4082 12.4902 3.4082L5.42969 3.4082C5.03906 3.4082 4.73633 3.7207 4.73633 4.12109C4.73633 4.51172 5.03906 4.83398 5.42969 4.83398ZM0.683594 11.1035L9.39453 11.1035C9.78516 11.1035 10.0879 10.7812 10.0879 10.3906C10.0879 9.99023 9.78516 9.67773 9.39453 9.67773L0.683594 9.67773C0.292969 9.67773 0 10 0 10.3906C0 10.7715 0.292969 11.1035 0.683594 11.1035ZM4.36523 17.373L9.27734 17.373C9.66797 17.373 9.96094 17.0605 9.96094 16.6602C9.96094 16.2598 9.6582 15.9473 9.27734 15.9473L4.36523 15.9473C3.97461 15.9473 3.67188 16.2695 3.67188 16.6602C3.67188 17.0605 3.97461 17.373 4.36523 17.373ZM1.11328 23.584L7.79297 23.584C8.18359 23.584 8.47656 23.2715 8.47656 22.8711C8.47656 22.4707 8.17383 22.1582 7.79297 22.1582L1.11328 22.1582C0.712891 22.1582 0.419922 22.4805 0.419922 22.8711C0.419922 23.2715 0.712891 23.584 1.11328 23.584Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    )
    // Added second, so it paints over the first path wherever the two meet.
    addPath(
        pathData = addPathNodes("M15.0684 27.8906L18.9746 23.2324C19.3652 22.7832 19.4141 22.6758 19.5605 22.1973L19.9023 21.1719L17.8223 18.5742L17.1582 21.6406L13.291 26.2207C12.0605 27.666 14.0527 29.0918 15.0684 27.8906ZM24.6191 27.5098C25.4102 29.1211 27.793 28.1348 26.9238 26.3867L24.2676 20.9961C24.0723 20.5957 23.7891 20.166 23.5352 19.8145L21.8457 17.4121L21.9629 17.0508C22.4219 15.7129 22.5879 14.8926 22.6758 13.5645L22.9492 9.80469C23.0762 7.99805 22.0117 6.66016 20.1953 6.66016C18.8379 6.66016 17.9102 7.36328 16.6406 8.59375L14.6484 10.5566C14.0137 11.1914 13.7891 11.709 13.7207 12.5488L13.4961 15.6348C13.4375 16.3965 13.8574 16.9434 14.5703 16.9629C15.293 17.0117 15.7227 16.5918 15.791 15.7715L16.084 12.3926L17.041 11.5332C17.3926 11.2109 17.8809 11.416 17.8418 11.7871L17.627 14.6484C17.5098 16.084 17.8516 16.7676 18.8477 18.0078L21.4844 21.3086C21.748 21.6504 21.7773 21.7773 21.8848 21.9922ZM29.1309 11.7578L26.123 11.7578L24.1113 9.53125L23.916 12.6562L24.7754 13.5156C25.1953 13.9453 25.5566 14.0723 26.3281 14.0723L29.1309 14.0723C29.9121 14.0723 30.4297 13.623 30.4297 12.9102C30.4297 12.207 29.9023 11.7578 29.1309 11.7578ZM21.6406 5.47852C23.1641 5.47852 24.375 4.25781 24.375 2.73438C24.375 1.2207 23.1641 0 21.6406 0C20.127 0 18.8965 1.2207 18.8965 2.73438C18.8965 4.25781 20.127 5.47852 21.6406 5.47852Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // runner
}.also { figureWalkMotionCache = it }

/**
 * Stores the ellipsis vector so that later calls skip sFImage.
 */
private var ellipsisCircleCache: ImageVector? = null

/**
 * A 25.8008 by 25.459 viewport gives 24dp by about 23.68dp. The viewport is identical to
 * yunoRightArrow's, so both render at the same size.
 */
private fun yunoEllipsisCircle(): ImageVector = ellipsisCircleCache ?: sFImage("Monochrome.SFEllipsisCircle", 25.8008f, 25.459f) {
    // The dots below are separate paths with their own fill. This path is drawn first and sits
    // beneath them.
    addPath(
        pathData = addPathNodes("M12.7148 25.4395C19.7363 25.4395 25.4395 19.7461 25.4395 12.7246C25.4395 5.70312 19.7363 0 12.7148 0C5.69336 0 0 5.70312 0 12.7246C0 19.7461 5.69336 25.4395 12.7148 25.4395ZM12.7148 23.623C6.68945 23.623 1.81641 18.75 1.81641 12.7246C1.81641 6.69922 6.68945 1.82617 12.7148 1.82617C18.7402 1.82617 23.6133 6.69922 23.6133 12.7246C23.6133 18.75 18.7402 23.623 12.7148 23.623Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // circle
    // Each dot is its own addPath with the same black 0.85 fill, so the dots can be reordered or
    // removed one at a time.
    addPath(
        pathData = addPathNodes("M18.5449 14.4531C19.502 14.4531 20.2832 13.6719 20.2832 12.7051C20.2832 11.748 19.502 10.9668 18.5449 10.9668C17.5781 10.9668 16.7969 11.748 16.7969 12.7051C16.7969 13.6719 17.5781 14.4531 18.5449 14.4531Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // right dot
    // The middle dot is added between the right and left dots. The order matters only where paths
    // overlap.
    addPath(
        pathData = addPathNodes("M12.7051 14.4531C13.6719 14.4531 14.4531 13.6719 14.4531 12.7051C14.4531 11.748 13.6719 10.9668 12.7051 10.9668C11.748 10.9668 10.9668 11.748 10.9668 12.7051C10.9668 13.6719 11.748 14.4531 12.7051 14.4531Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // mid dot
    // This dot is added last of the four and paints over anything beneath it.
    addPath(
        pathData = addPathNodes("M6.875 14.4531C7.83203 14.4531 8.61328 13.6719 8.61328 12.7051C8.61328 11.748 7.82227 10.9668 6.875 10.9668C5.9082 10.9668 5.12695 11.748 5.12695 12.7051C5.12695 13.6719 5.9082 14.4531 6.875 14.4531Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // left dot
}.also { ellipsisCircleCache = it }

/**
 * Null until yunoVideo first runs, then holds the vector for every later call.
 */
private var videoCache: ImageVector? = null

/**
 * A 32.5 by 20.6348 viewport is much wider than tall, so the scale is 24 / 32.5 and the icon
 * renders at 24dp by about 15.24dp.
 */
private fun yunoVideo(): ImageVector = videoCache ?: sFImage("Monochrome.SFVideo", 32.5f, 20.6348f) {
    // The only path in this icon, so the whole symbol shares one fill and alpha.
    addPath(
        pathData = addPathNodes("M6.24023 20.6152L19.6289 20.6152C22.6172 20.6152 24.3652 18.8965 24.3652 15.918L24.3652 4.69727C24.3652 1.71875 22.6172 0 19.6289 0L6.24023 0C3.36914 0 1.50391 1.71875 1.50391 4.69727L1.50391 15.918C1.50391 18.8965 3.26172 20.6152 6.24023 20.6152ZM6.55273 18.9941C4.41406 18.9941 3.23242 17.8906 3.23242 15.6543L3.23242 4.9707C3.23242 2.72461 4.41406 1.62109 6.55273 1.62109L19.3164 1.62109C21.4551 1.62109 22.6367 2.72461 22.6367 4.9707L22.6367 15.6543C22.6367 17.8906 21.4551 18.9941 19.3164 18.9941ZM24.1016 6.95312L24.1016 8.98438L30.1172 4.07227C30.2734 3.94531 30.4004 3.85742 30.5371 3.85742C30.7324 3.85742 30.8301 4.01367 30.8301 4.25781L30.8301 16.3574C30.8301 16.6113 30.7324 16.7578 30.5371 16.7578C30.4004 16.7578 30.2734 16.6602 30.1172 16.543L24.1016 11.6309L24.1016 13.6719L29.2773 17.998C29.7754 18.3984 30.293 18.6719 30.8105 18.6719C31.8262 18.6719 32.5 17.9297 32.5 16.8164L32.5 3.80859C32.5 2.69531 31.8262 1.94336 30.8105 1.94336C30.293 1.94336 29.7754 2.2168 29.2773 2.62695Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    )
}.also { videoCache = it }

/**
 * Null until yunoLock first runs, then holds the vector for every later call.
 */
private var lockCache: ImageVector? = null

/**
 * Here the height of 25.2051 is the longer side. The scale is 24 / 25.2051 ≈ 0.952, so the lock
 * renders about 16.66dp wide by 24dp tall.
 */
private fun yunoLock(): ImageVector = lockCache ?: sFImage("Monochrome.SFLock", 17.5f, 25.2051f) {
    // One path holds the whole lock outline, so it is filled in a single pass.
    addPath(
        pathData = addPathNodes("M2.73438 24.541L14.4043 24.541C16.1523 24.541 17.1387 23.5352 17.1387 21.6602L17.1387 12.7734C17.1387 10.8984 16.1523 9.89258 14.4043 9.89258L2.73438 9.89258C0.976562 9.89258 0 10.8984 0 12.7734L0 21.6602C0 23.5352 0.976562 24.541 2.73438 24.541ZM2.77344 22.9102C2.13867 22.9102 1.73828 22.4805 1.73828 21.7676L1.73828 12.6562C1.73828 11.9434 2.13867 11.5234 2.77344 11.5234L14.375 11.5234C15.0098 11.5234 15.3906 11.9434 15.3906 12.6562L15.3906 21.7676C15.3906 22.4805 15.0098 22.9102 14.375 22.9102ZM2.23633 10.7129L3.95508 10.7129L3.95508 6.72852C3.95508 3.47656 6.01562 1.63086 8.56445 1.63086C11.1133 1.63086 13.1934 3.47656 13.1934 6.72852L13.1934 10.7129L14.9121 10.7129L14.9121 6.92383C14.9121 2.38281 11.9434 0 8.56445 0C5.19531 0 2.23633 2.38281 2.23633 6.92383Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    )
}.also { lockCache = it }

/**
 * Null until yunoRightArrow first runs, then holds the vector for every later call.
 */
private var rightArrowCache: ImageVector? = null

/**
 * The outer ring path below has the same path text as the ring in yunoEllipsisCircle, on the same
 * viewport.
 */
private fun yunoRightArrow(): ImageVector = rightArrowCache ?: sFImage("Monochrome.SFArrowRightCircle", 25.8008f, 25.459f) {
    // This ring goes down first, and the arrow path is drawn over it.
    addPath(
        pathData = addPathNodes("M12.7148 25.4395C19.7363 25.4395 25.4395 19.7461 25.4395 12.7246C25.4395 5.70312 19.7363 0 12.7148 0C5.69336 0 0 5.70312 0 12.7246C0 19.7461 5.69336 25.4395 12.7148 25.4395ZM12.7148 23.623C6.68945 23.623 1.81641 18.75 1.81641 12.7246C1.81641 6.69922 6.68945 1.82617 12.7148 1.82617C18.7402 1.82617 23.6133 6.69922 23.6133 12.7246C23.6133 18.75 18.7402 23.623 12.7148 23.623Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // circle
    // Added second, so its 0.85-alpha fill compounds with the ring's wherever the two overlap.
    addPath(
        pathData = addPathNodes("M7.27539 13.5645L15.1953 13.5645L17.1875 13.4961C17.6172 13.4766 17.9688 13.1348 17.9688 12.7148C17.9688 12.2852 17.6172 11.9531 17.1875 11.9336L15.1953 11.8652L7.27539 11.8555C6.81641 11.8555 6.43555 12.2461 6.43555 12.7148C6.43555 13.1738 6.81641 13.5645 7.27539 13.5645ZM14.1309 17.7734C14.3652 17.7734 14.5312 17.6855 14.6973 17.5195L18.7598 13.3301C18.9746 13.1152 19.0527 12.9297 19.0527 12.7148C19.0527 12.4902 18.9746 12.3047 18.7598 12.0898L14.6973 7.91016C14.5312 7.74414 14.3652 7.65625 14.1309 7.65625C13.6914 7.65625 13.3691 7.99805 13.3691 8.4375C13.3691 8.65234 13.457 8.87695 13.6328 9.02344L15.8105 11.1035L17.5 12.7148L17.5 12.7148L15.8105 14.3262L13.6328 16.4062C13.457 16.5527 13.3691 16.7871 13.3691 17.002C13.3691 17.4414 13.6914 17.7734 14.1309 17.7734Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // right pointer
}.also { rightArrowCache = it }

/**
 * Null until yunoRectPortraitAndArrowRight first runs, then holds the vector for every later call.
 */
private var rectPortraitAndArrowRightCache: ImageVector? = null

/**
 * A 32.5293 by 26.9238 viewport is scaled by width, giving about 24dp by 19.86dp.
 */
private fun yunoRectPortraitAndArrowRight(): ImageVector = rectPortraitAndArrowRightCache ?: sFImage("Monochrome.SFRectanglePortraitAndArrowRight", 32.5293f, 26.9238f) {
    // This frame path is drawn first, and the arrow path is painted over it.
    addPath(
        pathData = addPathNodes("M22.6172 5.21484L22.6172 10.4004L20.8887 10.4004L20.8887 5.20508C20.8887 2.98828 19.6387 1.73828 17.4219 1.73828L6.85547 1.73828C4.62891 1.73828 3.38867 2.98828 3.38867 5.20508L3.38867 21.7188C3.38867 23.9453 4.62891 25.1953 6.85547 25.1953L17.4219 25.1953C19.6387 25.1953 20.8887 23.9453 20.8887 21.7188L20.8887 16.5137L22.6172 16.5137L22.6172 21.7188C22.6172 25.0684 20.7617 26.9238 17.4219 26.9238L6.86523 26.9238C3.51562 26.9238 1.65039 25.0684 1.65039 21.7188L1.65039 5.21484C1.65039 1.86523 3.51562 0.00976562 6.86523 0.00976562L17.4219 0.00976562C20.7617 0.00976562 22.6172 1.86523 22.6172 5.21484Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    )
    // Added after the frame, so any overlap between the two paints darker because of the
    // compounded alpha.
    addPath(
        pathData = addPathNodes("M12.334 13.457C12.334 13.916 12.7148 14.3066 13.1641 14.3066L26.2793 14.3066L29.3945 14.1797C29.7949 14.1602 30.127 13.8477 30.127 13.457C30.127 13.0566 29.7949 12.7441 29.3945 12.7246L26.2793 12.5977L13.1641 12.5977C12.7148 12.5977 12.334 12.9883 12.334 13.457ZM24.834 9.16992C24.834 9.375 24.9219 9.60938 25.0977 9.76562L27.3242 11.8848L28.9746 13.457L27.3242 15.0098L25.0977 17.1387C24.9219 17.2949 24.834 17.5195 24.834 17.7246C24.834 18.1641 25.1562 18.5059 25.5957 18.5059C25.8203 18.5059 25.9961 18.418 26.1621 18.252L30.2246 14.0723C30.4395 13.8574 30.5078 13.6719 30.5078 13.457C30.5078 13.2324 30.4395 13.0469 30.2246 12.832L26.1621 8.65234C25.9961 8.48633 25.8203 8.38867 25.5957 8.38867C25.1562 8.38867 24.834 8.7207 24.834 9.16992Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // horizontal arrow
}.also { rectPortraitAndArrowRightCache = it }

/**
 * Null until yunoPerson2Gear first runs, then holds the vector for every later call.
 */
private var person2GearCache: ImageVector? = null

/**
 * This is the widest viewport in the file at 50.5469 by 34.7754, which renders at 24dp by about
 * 16.51dp.
 */
private fun yunoPerson2Gear(): ImageVector = person2GearCache ?: sFImage("Monochrome.SFPerson2BadgeGearshape", 50.5469f, 34.7754f) {
    // The first of three paths, so it sits beneath the second person and the gear.
    addPath(
        pathData = addPathNodes("M22.9497 20.5699C22.5105 20.9299 22.1137 21.3142 21.7668 21.7175C20.5037 21.0111 18.9912 20.5859 17.3926 20.5859C13.1543 20.5859 9.51172 23.5742 9.51172 26.8555C9.51172 27.207 9.67773 27.3438 10.0586 27.3438L19.447 27.3437C19.4893 27.9424 19.6636 28.4859 19.9826 28.9453L10.293 28.9453C8.70117 28.9453 7.90039 28.2812 7.90039 26.9434C7.90039 22.8809 12.0215 18.9941 17.3926 18.9941C19.4956 18.9941 21.4078 19.5922 22.9497 20.5699ZM22.0508 12.373C22.0508 15.2246 19.9805 17.5 17.4023 17.5C14.834 17.5 12.7539 15.2344 12.7539 12.3926C12.7539 9.6582 14.8535 7.38281 17.4023 7.38281C19.9805 7.38281 22.0508 9.61914 22.0508 12.373ZM14.3652 12.3926C14.3652 14.3457 15.7422 15.8887 17.4023 15.8887C19.0723 15.8887 20.4492 14.3457 20.4492 12.373C20.4492 10.498 19.0918 8.99414 17.4023 8.99414C15.7422 8.99414 14.3652 10.5273 14.3652 12.3926Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // person
    // Drawn after the first person path. Any overlap with it compounds the 0.85 alpha.
    addPath(
        pathData = addPathNodes("M38.0739 20.5464C37.6016 20.8803 37.1726 21.2705 36.796 21.708C35.4579 21.0678 33.8171 20.6543 31.9043 20.6543C26.0352 20.6543 22.7246 24.5605 22.7246 26.8359C22.7246 27.1875 22.9004 27.3145 23.3789 27.3145L34.8256 27.3145C34.8447 27.8783 34.9334 28.4242 35.0839 28.9453L23.8574 28.9453C21.9141 28.9453 20.9961 28.3398 20.9961 27.0312C20.9961 23.7402 25.1465 19.0137 31.9043 19.0137C34.3201 19.0137 36.4024 19.616 38.0739 20.5464ZM37.2656 11.5137C37.2656 14.7461 34.8828 17.3535 31.9238 17.3535C28.9648 17.3535 26.5723 14.7559 26.5723 11.5332C26.5723 8.37891 28.9746 5.82031 31.9238 5.82031C34.8828 5.82031 37.2656 8.33984 37.2656 11.5137ZM28.3008 11.5332C28.3008 13.8867 29.9414 15.7227 31.9238 15.7227C33.9062 15.7227 35.5371 13.8672 35.5371 11.5137C35.5371 9.21875 33.916 7.45117 31.9238 7.45117C29.9316 7.45117 28.3008 9.24805 28.3008 11.5332Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // person
    // Added last, so the gear paints over both person paths.
    addPath(
        pathData = addPathNodes("M42.1484 33.3105L43.2031 33.3105C43.5938 33.3105 43.8867 33.0762 43.9844 32.6855L44.2773 31.4648C44.4434 31.416 44.6484 31.3379 44.8145 31.25L45.8887 31.8945C46.2207 32.0996 46.5723 32.0996 46.8652 31.8066L47.5977 31.0645C47.8613 30.7812 47.8906 30.4297 47.6758 30.0684L47.041 28.9941C47.1484 28.8281 47.1875 28.6719 47.2559 28.4961L48.4766 28.2031C48.8672 28.1152 49.1113 27.8125 49.1113 27.4316L49.1113 26.377C49.1113 26.0059 48.8477 25.7324 48.4766 25.6348L47.2754 25.332C47.1875 25.127 47.1094 24.9707 47.0508 24.8242L47.7246 23.7305C47.9199 23.3984 47.8809 22.998 47.627 22.7539L46.8652 22.0215C46.5918 21.7383 46.2207 21.6797 45.9082 21.8848L44.8145 22.5586C44.6191 22.4609 44.4434 22.4121 44.2773 22.3438L43.9844 21.1035C43.8867 20.7324 43.5938 20.4785 43.2031 20.4785L42.1484 20.4785C41.7676 20.4785 41.4551 20.752 41.377 21.1035L41.0938 22.3242C40.8789 22.4121 40.7031 22.4609 40.5176 22.5586L39.4434 21.8848C39.1504 21.6895 38.7695 21.7383 38.4863 22.0215L37.7637 22.7539C37.5 23.0176 37.4121 23.3984 37.6172 23.7305L38.3008 24.8242C38.2422 24.9707 38.1641 25.1465 38.0859 25.332L36.875 25.6348C36.5039 25.7324 36.2598 26.0156 36.2598 26.377L36.2598 27.4316C36.2598 27.8125 36.5039 28.1152 36.875 28.2031L38.0957 28.4961C38.1738 28.6719 38.2422 28.8281 38.3203 28.9941L37.6855 30.0879C37.4805 30.4297 37.5098 30.8008 37.7734 31.0645L38.4863 31.8066C38.7695 32.0996 39.1406 32.0996 39.4629 31.8945L40.5566 31.25C40.752 31.3574 40.9277 31.416 41.0938 31.4648L41.377 32.6855C41.4551 33.0566 41.7676 33.3105 42.1484 33.3105ZM42.6758 28.9746C41.543 28.9746 40.6055 28.0469 40.6055 26.9043C40.6055 25.7715 41.543 24.834 42.6758 24.834C43.8086 24.834 44.7461 25.7715 44.7461 26.9043C44.7461 28.0469 43.8086 28.9746 42.6758 28.9746Z"),
        fill = SolidColor(Color.Black),
        fillAlpha = .85f,
    ) // gear
}.also { person2GearCache = it }
