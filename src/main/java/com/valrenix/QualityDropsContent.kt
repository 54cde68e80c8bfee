package com.valrenix

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A null entry in qualities is the auto row.
 */
class QualityDropsContent(
    private val player: PlayerState,
    private val details: VideoDetails,
    private val qualities: List<Int?>,
    private val interactive: Boolean,
    private val flag: MutableState<Boolean>,
    private val selectedQuality: MutableState<Int?>,
) {
    @Composable
    fun Content(overlayDrop: ColumnScope, scope: CoroutineScope) {
        val actualHeight = player.decodedHeight
        // Auto shows the decoded height when known, e.g. 720 gives "720p", otherwise
        // details.quality.
        val autoLabel = actualHeight?.let { "${it}p" } ?: details.quality
        qualities.forEach { q ->
            DropRow(
                q?.let { "${it}p" } ?: stringResource(R.string.video_quality_auto),
                if (q == null) {
                    autoLabel
                } else {
                    qualityTag(q)
                },
                selectedQuality.value == q,
                {
                    // Taps do nothing unless interactive. Selection is updated before the player
                    // is asked to change quality.
                    if (interactive) {
                        selectedQuality.value = q
                        if (q != height) player.setQuality(q)
                        // The flash flag takes whatever qualityDropFlash returns, set from a
                        // coroutine.
                        scope.launch { flag.value = qualityDropFlash() }
                    }
                }
            )
        }
    }
}
