/*
 * Holds one-argument function bodies that each depend on a captured Boolean flag, with
 * switching_field picking the body. Branch 0 turns one <p> regex match into a CaptionCue and, when
 * flag is set, times its words through Srv3ExternalSyntheticLambda0. Branch 3 builds a horizontal
 * slide transition whose offset functions are new instances of this class with branches 4 and 2,
 * which carry the direction as their flag. The other branches set layer alpha or build a vertical
 * transition from the flag.
 */
package com.valrenix

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.SnapSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.GraphicsLayerScope

// Shared single-argument lambdas capturing one flag; switching_field selects the body.
class Srv3ExternalSyntheticLambda5(
    @JvmField val switching_field: Int,
    @JvmField val flag: Boolean,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        return when (switching_field) {
            0 -> {
                // One <p> cue; null when timing is missing, the duration is not positive or the text is blank.
                val it = obj as MatchResult
                val attrs = Srv3.attributes(it.groupValues[1])
                // A cue with no numeric t or no numeric d is skipped by returning null before its
                // body is read.
                val start = attrs["t"]?.toLongOrNull() ?: return null
                val duration = attrs["d"]?.toLongOrNull() ?: return null
                if (duration <= 0L) {
                    return null
                }
                val body = it.groupValues[2]
                var words: List<CaptionWord>? = null
                // Words are timed only when flag is set and the body contains "<s"; if no segment
                // survives the blank filter, words stays null and the plain-text path below is
                // used.
                if (flag && body.contains("<s")) {
                    val parsed = Srv3.segment.findAll(body)
                        .map(Srv3ExternalSyntheticLambda0(0))
                        .filter(Srv3ExternalSyntheticLambda0(6) as (Any?) -> Boolean)
                        .toList() as List<CaptionWord>
                    words = if (parsed.isEmpty()) null else parsed
                }
                // With words, the text is the words joined with no separator, so spacing must come
                // from the word text, and any text outside <s> elements is ignored. Without words,
                // <br> becomes a newline, tags are stripped, entities are decoded and each line is
                // trimmed: <p t="1000" d="500">Hi <br/> there</p> gives "Hi\nthere" and a cue from
                // 1000 to 1500.
                val text = words
                    ?.joinToString("", transform = Srv3ExternalSyntheticLambda0(7) as (CaptionWord) -> CharSequence)
                    ?.trim()
                    ?: Srv3.entity.replace(
                        Srv3.tag.replace(Srv3.lineBreak.replace(body, "\n"), ""),
                        Srv3ExternalSyntheticLambda0(9) as (MatchResult) -> CharSequence,
                    ).lines()
                        .joinToString("\n", transform = Srv3ExternalSyntheticLambda0(8) as (String) -> CharSequence)
                        .trim()
                // A self-closing <p/> has an empty body, so it ends up here as blank and is
                // dropped.
                if (text.isBlank()) {
                    return null
                }
                CaptionCue(start, start + duration, text, words)
            }
            // Branches 1, 6 and 7 only dim the layer when flag is false, to 0.45, 0.4 and 0.38,
            // and keep it fully opaque when flag is set.
            1 -> {
                (obj as GraphicsLayerScope).alpha = if (flag) 1.0f else 0.45f
                Unit
            }
            2 -> {
                // Exit offset: with a width of 800, forward content exits to -80 and backward
                // content to 80; integer division truncates toward zero.
                val width = obj as Int
                (if (flag) -width else width) / 10
            }
            3 -> {
                val scope = obj as AnimatedContentTransitionScope<Int>
                // When flag is set, both sides snap, so the content switches with no visible
                // animation.
                if (flag) {
                    ContentTransform(fadeIn(SnapSpec()), fadeOut(SnapSpec()))
                } else {
                    // Compares the Int states: a higher target counts as forward, and that value
                    // becomes the flag of branches 4 and 2.
                    val forward = scope.targetState > scope.initialState
                    val enter = fadeIn(tween(220, easing = Motion.Emphasized)) +
                        slideInHorizontally(
                            tween(280, easing = Motion.Emphasized),
                            Srv3ExternalSyntheticLambda5(4, forward) as (Int) -> Int,
                        )
                    val exit = fadeOut(tween(140)) +
                        slideOutHorizontally(
                            tween(220, easing = Motion.Emphasized),
                            Srv3ExternalSyntheticLambda5(2, forward) as (Int) -> Int,
                        )
                    ContentTransform(enter, exit)
                }
            }
            4 -> {
                // Enter offset: with a width of 800, forward content starts 100 to the right and
                // backward content 100 to the left.
                val width2 = obj as Int
                (if (flag) width2 else -width2) / 8
            }
            5 -> {
                // direction goes to PlayfulSizeMapper as +1 or -1. The enter uses a spring with
                // damping ratio 0.7 and stiffness 600, and the exit uses a 160 ms tween.
                val direction = if (flag) 1 else -1
                val enter = slideInVertically(
                    spring(0.7f, 600.0f),
                    PlayfulSizeMapper(direction, 0) as (Int) -> Int,
                ) + fadeIn(tween(150))
                val exit = slideOutVertically(
                    tween(160),
                    PlayfulSizeMapper(direction, 1) as (Int) -> Int,
                ) + fadeOut(tween(120))
                ContentTransform(enter, exit)
            }
            6 -> {
                (obj as GraphicsLayerScope).alpha = if (flag) 1.0f else 0.4f
                Unit
            }
            7 -> {
                (obj as GraphicsLayerScope).alpha = if (flag) 1.0f else 0.38f
                Unit
            }
            // Branch 8 and every switching_field from 9 up hide the layer when flag is set and
            // show it fully otherwise.
            8 -> {
                (obj as GraphicsLayerScope).alpha = if (flag) 0.0f else 1.0f
                Unit
            }
            else -> {
                (obj as GraphicsLayerScope).alpha = if (flag) 0.0f else 1.0f
                Unit
            }
        }
    }
}
