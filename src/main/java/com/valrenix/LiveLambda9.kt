/*
 * Packs many small lambdas into one Function1, where classId picks the branch that invoke runs on
 * its untyped argument. Some branches produce keys and ids for lazy lists and navigation. Others
 * configure Compose effects, pointer input or animations. The settings branches set a field on a
 * holder object and then save the same value through that holder's prefs, skipping the save when
 * prefs is null. Each branch casts p1 to the type it expects, so a caller must pair classId with
 * the matching argument type or get a ClassCastException.
 */
package com.valrenix

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputChange
import com.valrenix.backdrop.DrawBackdropNodeEffectScope
import com.valrenix.backdrop.effects.blur
import com.valrenix.backdrop.effects.colorControls
import dev.chrisbanes.haze.HazeEffectNode
import dev.chrisbanes.haze.HazeInputScale

// The home page title: the brand mark in the large title slot (HeaderLambda 13 is the same item).
private val pageTitleContent: @Composable LazyItemScope.() -> Unit = { LargePageBrandMark() }

/**
 * Lambdas curtas agrupadas numa única classe; [classId] escolhe qual delas é executada.
 */
internal class LiveLambda9(private val classId: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val result: Any?
        when (classId) {
            0 -> result = (p1 as LiveMessage).id
            1 -> {
                val scope = p1 as DrawBackdropNodeEffectScope
                scope.colorControls(1.8f)
                // colorControls is applied before blur. The radius turns MENU_BLUR into pixels
                // through density and then takes a quarter of it. For example, density 3 and
                // MENU_BLUR.value 40 give 3 × 40 × 0.25 = 30.
                scope.blur(radius = scope.density * MENU_BLUR.value * 0.25f)
                result = Unit
            }
            // Consuming the change marks the pointer event as handled, so later handlers that
            // check consumption ignore it.
            2 -> {
                (p1 as PointerInputChange).consume()
                result = Unit
            }
            3 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                // Both states are cast to AppDestination, so this branch only works for
                // AnimatedContent whose state is an AppDestination.
                val initial = scope.initialState as AppDestination
                val target = scope.targetState as AppDestination
                // Only a Tab-to-Tab change gets no animation. Any other pair, such as Tab to a
                // non-Tab destination, cross-fades in and out over 180 ms.
                result = when {
                    // Troca entre abas sem animação.
                    initial is AppDestination.Tab && target is AppDestination.Tab -> EnterTransition.None togetherWith ExitTransition.None
                    else -> fadeIn(tween(180)) togetherWith fadeOut(tween(180))
                }
            }
            4 -> result = (p1 as AppDestination).key
            5 -> {
                p1 as HazeEffectNode
                // A fixed input scale of 0.5 makes Haze sample its input at half resolution.
                // Branch 10 repeats this exact setup.
                p1.inputScale = HazeInputScale.Fixed(0.5f)
                result = Unit
            }
            6 -> {
                // The DrawScope is not used, so a draw block built from this branch draws nothing.
                p1 as DrawScope
                result = Unit
            }
            7 -> {
                p1 as DisposableEffectScope
                // The dispose callback is empty, so the effect has nothing to clean up.
                result = p1.onDispose { }
            }
            8 -> {
                // The input is ignored and the result is always 0f.
                p1 as Float
                result = 0f
            }
            // The rel- prefix here and the h- prefix in branch 12 give two different keys for the
            // same VideoItem id.
            9 -> result = "rel-${(p1 as VideoItem).id}"
            10 -> {
                p1 as HazeEffectNode
                p1.inputScale = HazeInputScale.Fixed(0.5f)
                result = Unit
            }
            11 -> {
                // Over 720 ms the value moves back and forth around 0 with a shrinking swing of
                // 24, −22, 18, −14, 9 and −4, then settles at 0 at the end.
                with(p1 as KeyframesSpec.KeyframesSpecConfig<Float>) {
                    durationMillis = 720
                    24f at 80
                    (-22f) at 180
                    18f at 280
                    (-14f) at 380
                    9f at 480
                    (-4f) at 580
                    0f at 720
                }
                result = Unit
            }
            12 -> result = "h-${(p1 as VideoItem).id}"
            // Each element is mapped through a new LiveLambda9(16), so every element must be a
            // PlaylistRef whose id is a CharSequence. joinToString uses its default ", "
            // separator.
            13 -> result = (p1 as List<*>).joinToString(transform = { LiveLambda9(16)(it) as CharSequence })
            14 -> result = (p1 as ChannelRef).id
            15 -> {
                val content = p1 as LazyListScope
                // The fixed key page-title gives this header item a stable identity in the list.
                content.item(key = "page-title", content = pageTitleContent)
                result = Unit
            }
            16 -> result = (p1 as PlaylistRef).id
            17 -> result = (p1 as VideoItem).id
            // The history: prefix here and the suggestion: prefix in branch 19 give two different
            // keys for the same string.
            18 -> result = "history:${p1 as String}"
            19 -> result = "suggestion:${p1 as String}"
            20 -> result = (p1 as VideoItem).id
            21 -> {
                // Index 0 means system, 1 means light and 2 means dark. Any other index throws
                // before any state changes.
                val mode = listOf("system", "light", "dark")[p1 as Int]
                ThemeSettings.mode = mode
                ThemeSettings.prefs?.edit()?.putString("mode", mode)?.apply()
                result = Unit
            }
            22 -> {
                val on = p1 as Boolean
                ChaptersStayOpen.on = on
                ChaptersStayOpen.prefs?.edit()?.putBoolean("chapters_stay_open", on)?.apply()
                result = Unit
            }
            23 -> {
                val enabled = p1 as Boolean
                SponsorBlock.enabled = enabled
                SponsorBlock.prefs?.edit()?.putBoolean("enabled", enabled)?.apply()
                result = Unit
            }
            24 -> {
                val musicAtNormal = p1 as Boolean
                PlaybackSpeed.musicAtNormal = musicAtNormal
                PlaybackSpeed.prefs?.edit()?.putBoolean("speed_music_normal", musicAtNormal)?.apply()
                result = Unit
            }
            25 -> {
                // p1 indexes CaptionSettings.sizes, and the first element of the selected pair is
                // the size that is applied and saved.
                val size = CaptionSettings.sizes[p1 as Int].first
                CaptionSettings.size = size
                CaptionSettings.prefs?.edit()?.putFloat("size", size)?.apply()
                result = Unit
            }
            26 -> {
                // p1 picks an entry by its declaration order, and the entry's name is the value
                // that is saved.
                val show = CaptionSettings.Show.entries[p1 as Int]
                CaptionSettings.show = show
                CaptionSettings.prefs?.edit()?.putString("show", show.name)?.apply()
                result = Unit
            }
            27 -> {
                val on = p1 as Boolean
                AutoPip.on = on
                AutoPip.prefs?.edit()?.putBoolean("auto_pip", on)?.apply()
                result = Unit
            }
            28 -> {
                // p1 is an index into SeekStep.choices, not a number of seconds.
                val seconds = SeekStep.choices[p1 as Int]
                if (seconds in SeekStep.choices) {
                    SeekStep.seconds = seconds
                    SeekStep.prefs?.edit()?.putInt("seek_step", seconds)?.apply()
                }
                result = Unit
            }
            else -> {
                // This is the fallback for every other classId. It picks a caption Look by entry
                // index and saves its name.
                val look = CaptionSettings.Look.entries[p1 as Int]
                CaptionSettings.look = look
                CaptionSettings.prefs?.edit()?.putString("look", look.name)?.apply()
                result = Unit
            }
        }
        return result
    }
}
