package com.valrenix

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$End$1`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListStateKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.unit.TextUnitKt
import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R
import com.valrenix.backdrop.effects.BlurKt
import kotlinx.coroutines.CoroutineScope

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
            0 -> {
                val rowIndex = second as Int
                val composer = third as ComposerImpl
                var changed = fourth as Int
                // Bits 0x30 hold the second parameter's state; when neither is set, the composer
                // is asked whether rowIndex changed.
                if (changed and 0x30 == 0) {
                    changed = changed or if (composer.changed(rowIndex)) 0x20 else 0x10
                }
                if (composer.shouldExecute(changed and 0x1, changed and 0x91 != 0x90)) {
                    val channels = (value0 as ChannelShelf).channels
                    val palette = value1 as ArtworkPalette
                    // rowIndex must be within the shelf's channel list or it throws.
                    ChannelKt.ShelfChannelRow(channels[rowIndex], palette, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val modifier = second as Modifier
                val composer = third as ComposerImpl
                var changed = fourth as Int
                if (changed and 0x30 == 0) {
                    changed = changed or if (composer.changed(modifier)) 0x20 else 0x10
                }
                if (composer.shouldExecute(changed and 0x1, changed and 0x91 != 0x90)) {
                    val listState = LazyListStateKt.rememberLazyListState(0, 3, composer)
                    val empty = Composer.Empty
                    var showJumpSlot = composer.rememberedValue()
                    if (showJumpSlot === empty) {
                        // The derived state is created only once per slot, so later reads
                        // recompute from listState rather than building a new state.
                        showJumpSlot = AnchoredGroupPath.derivedStateOf(FeedsLambda0(listState, 2))
                        composer.updateRememberedValue(showJumpSlot)
                    }
                    val showJump = showJumpSlot as State<*>
                    val showJumpValue = showJump.value as Boolean
                    val commentsState = value0 as CommentsState
                    val commentsChanged = composer.changed(commentsState)
                    var effectSlot = composer.rememberedValue()
                    // The effect body is rebuilt when commentsState changes so it never runs
                    // against an older state.
                    if (commentsChanged || effectSlot === empty) {
                        effectSlot = CommentsPanelSuspend(commentsState, showJump, null)
                        composer.updateRememberedValue(effectSlot)
                    }
                    // Keyed on showJumpValue, the effect restarts each time that value flips.
                    AnchoredGroupPath.LaunchedEffect(composer, showJumpValue, effectSlot as suspend CoroutineScope.() -> Unit)
                    val colors = value1 as ColorScheme
                    val itemsChanged = composer.changed(commentsState) or composer.changed(colors)
                    var onItem = composer.rememberedValue()
                    // The item builder captures both commentsState and colors, so a change to
                    // either replaces it.
                    if (itemsChanged || onItem === empty) {
                        onItem = LiveLambda2(commentsState, colors, 4)
                        composer.updateRememberedValue(onItem)
                    }
                    // Shifting right by 3 moves the modifier's 0x30 bits into the 0x6 slot
                    // LazyColumn reads for its first parameter: 0x20 becomes 0x4.
                    BlurKt.LazyColumn(modifier, listState, null, null, null, null, false, null, onItem as LazyListScope.() -> Unit, composer, changed shr 3 and 0xe, 508)
                    val rectangleShape = ColorKt.RectangleShape
                    if (Account.signedIn) {
                        // Distinct group keys keep the slots of the signed-in and signed-out
                        // branches apart when Account.signedIn changes.
                        composer.startReplaceGroup(-1241319375)
                        BellKt.Composer(commentsState, composer, 0)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(173833592)
                        val commentSignInToComment = zzod.stringResource(R.string.comments_sign_in_to_comment, composer)
                        val signInModifier = OffsetKt.`padding_VpY3zN4`(ImageKt.`background_bw27NRU`(SizeKt.fillMaxWidth(Modifier, 1f), colors.surfaceContainer, rectangleShape), 20f, 14f)
                        TextKt.`Text__4IGK_g`(commentSignInToComment, signInModifier, colors.onSurfaceVariant, TextUnitKt.getSp(13), null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131056)
                        composer.end(false)
                    }
                    val bottomModifier = ImageKt.`background_bw27NRU`(SizeKt.fillMaxWidth(Modifier, 1f), colors.surfaceContainer, rectangleShape)
                    // The bottom spacer matches the navigation bar inset and uses the same surface
                    // color, so the area behind the bar matches the panel.
                    OffsetKt.Spacer(composer, OffsetKt.windowInsetsBottomHeight(bottomModifier, `Arrangement$End$1`.current(composer).navigationBars))
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
