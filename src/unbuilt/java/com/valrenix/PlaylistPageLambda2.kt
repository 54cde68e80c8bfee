/*
 * Three composable entry points around PlaylistBody, chosen by [kind], all pass the same seven
 * captured values through unchanged. Kind 1 provides a text style from the theme and composes a
 * new kind 2 instance inside that provider. Kind 2 calls PlaylistBody after the usual skip check.
 * Kind 0 calls PlaylistBody unconditionally, with flags from updateChangedFlags.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Utils_jvmKt

/**
 * Composable lambdas drawing the playlist body: [kind] 0 recomposes it with forced flags,
 * 1 provides the body text style around it, 2 draws it directly.
 */
class PlaylistPageLambda2 : Function2<Any?, Any?, Any?> {
    @JvmField val kind: Int
    @JvmField val playlist: PlaylistRef
    @JvmField val feedState: FeedState
    @JvmField val padding: PaddingValuesImpl
    @JvmField val flag: Boolean
    @JvmField val palette: ArtworkPalette
    @JvmField val content: Function2<*, *, *>
    @JvmField val onAction: Function1<*, *>

    /**
     * This constructor always builds kind 0; its changed argument is not stored.
     */
    constructor(
        playlist: PlaylistRef,
        feedState: FeedState,
        padding: PaddingValuesImpl,
        flag: Boolean,
        palette: ArtworkPalette,
        content: Function2<*, *, *>,
        onAction: Function1<*, *>,
        changed: Int,
    ) {
        kind = 0
        this.playlist = playlist
        this.feedState = feedState
        this.padding = padding
        this.flag = flag
        this.palette = palette
        this.content = content
        this.onAction = onAction
    }

    // The trailing byte only tells this constructor apart from the one that always selects kind 0.
    constructor(
        playlist: PlaylistRef,
        feedState: FeedState,
        padding: PaddingValuesImpl,
        flag: Boolean,
        palette: ArtworkPalette,
        content: Function2<*, *, *>,
        onAction: Function1<*, *>,
        kind: Int,
        marker: Byte,
    ) {
        this.kind = kind
        this.playlist = playlist
        this.feedState = feedState
        this.padding = padding
        this.flag = flag
        this.palette = palette
        this.content = content
        this.onAction = onAction
    }

    override operator fun invoke(
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as ComposerImpl
                // There is no skip check here, so PlaylistBody runs on every invoke, with the
                // fixed value 1 passed through updateChangedFlags as its flags.
                val changedFlags = AnchoredGroupPath.updateChangedFlags(1)
                PlaylistPageKt.PlaylistBody(playlist, feedState, padding, flag, palette, content, onAction, composer, changedFlags)
                return Unit
            }
            1 -> {
                val composer = composerArg as ComposerImpl
                val changed = changedArg as Int
                // Skipped when the low two bits of changed equal 2 and the composer allows it.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The provided style is bodyLarge from the current Typography merged with
                    // OwnDirectionText. Wherever OwnDirectionText sets a value, that value
                    // overrides bodyLarge's.
                    val textStyle = TextKt.LocalTextStyle.`defaultProvidedValue$runtime_release`(
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                            .merge(ThemeKt.OwnDirectionText),
                    )
                    AnchoredGroupPath.CompositionLocalProvider(
                        textStyle,
                        Utils_jvmKt.rememberComposableLambda(
                            1704839028,
                            PlaylistPageLambda2(playlist, feedState, padding, flag, palette, content, onAction, 2, 0.toByte()),
                            composer,
                        ),
                        composer,
                        56,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = composerArg as ComposerImpl
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Kind 2 is composed inside kind 1's provider, so PlaylistBody here sees the
                    // merged LocalTextStyle.
                    PlaylistPageKt.PlaylistBody(playlist, feedState, padding, flag, palette, content, onAction, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
