package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnitKt
import com.valrenix.backdrop.effects.BlurKt

/**
 * Library row item: a horizontal list of videos, history skeletons while loading,
 * or a hint text when there is nothing to show.
 */
class ScreensKtExternalSyntheticLambda0(
    @JvmField val showHistory: Boolean,
    @JvmField val data: LibraryData,
    @JvmField val localVideos: List<*>,
    @JvmField val onOpen: Function1<*, *>
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        val changedFlags = p2 as Int
        // The body runs unless the changed flags mark the inputs as unchanged (masked value 16)
        // and the composer allows skipping. Otherwise skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
            // A false showHistory shows the videos watched on this phone, not the account history.
            val videos: Collection<*> = if (showHistory) data.history.videos else localVideos
            if (!videos.isEmpty()) {
                // Each branch opens its own group key, so switching branches replaces that
                // branch's slots instead of reusing them.
                composer.startReplaceGroup(-1575683557)
                val contentPadding = OffsetKt.`PaddingValues_YgX7TsA$default`(2)
                val spacing = Arrangement.spacedBy_0680j_4(10f)
                val rowChanged = composer.changedInstance(videos) or composer.changed(onOpen)
                var rowContent = composer.rememberedValue()
                // The row content lambda is rebuilt only when the video list instance or onOpen
                // changes. Otherwise LazyRow gets the same remembered lambda.
                if (rowChanged || rowContent === Composer.Companion.Empty) {
                    rowContent = `LiveKt$$ExternalSyntheticLambda2`(videos, onOpen, 17)
                    composer.updateRememberedValue(rowContent)
                }
                BlurKt.LazyRow(null, null, contentPadding, spacing, null, null, false, null,
                        rowContent as Function1<*, *>, composer, 24960, 491)
                composer.end(false)
            } else if (showHistory && data.history.loading) {
                // Skeletons show only while history is selected, still empty and loading.
                composer.startReplaceGroup(-1575671393)
                HistorySkeletons(0, composer)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1601115761)
                val message = if (showHistory) {
                    // A history error message replaces the empty-history hint.
                    data.history.error ?: "Nothing watched yet."
                } else {
                    "Videos you watch on this phone show up here."
                }
                val color = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                val textSizeSp = TextUnitKt.getSp(14)
                TextKt.Text__4IGK_g(message,
                        OffsetKt.`padding_VpY3zN4$default`(Modifier.Companion, PageGutter, 0.0f, 2),
                        color, textSizeSp, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 3120, 0,
                        131056)
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
