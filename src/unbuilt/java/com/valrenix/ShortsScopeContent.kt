package com.valrenix

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import com.valrenix.icons.SfIcons

import kotlinx.coroutines.sync.Semaphore

/**
 * One class serves several callbacks. The type value picks the branch and fixes what target,
 * first, second and third must hold, so a wrong pairing throws ClassCastException.
 */
class ShortsScopeContent(
    private val target: Any,
    private val type: Int,
) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        first: Any?,
        second: Any?,
        third: Any?,
    ): Any? {
        when (type) {
            0 -> {
                // Comments sheet inside the shorts BoxWithConstraints
                val scope = first as BoxWithConstraintsScope
                val composer = second as Composer
                var changed = third as Int
                // When the caller gave no bits for the scope, compare it here: 4 marks it changed,
                // 2 marks it the same.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                // Runs the body unless the masked flags equal 18, which means the scope is
                // unchanged; in that case the composer may skip the group.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val state = target as ShortsState
                    // The sheet takes 42% of the available height, so 800.dp gives 336.dp.
                    val sheetHeight = scope.maxHeight * 0.42f
                    val stateChanged = composer.changed(state)
                    var onClose = composer.rememberedValue()
                    // Rebuild the close callback only when the state changes, so CommentsPanel
                    // receives a stable instance across recompositions.
                    if (stateChanged || onClose === Composer.Empty) {
                        onClose = ShortsActions(state, 0)
                        composer.updateRememberedValue(onClose)
                    }
                    CommentsPanel(state.comments, sheetHeight, onClose as () -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                // Rows of the sort menu, the selected one marked with a check
                val request = first as SortMenuRequest
                val composer = second as Composer
                request.labels.forEachIndexed { index, label ->
                    val icon = if (index == request.selected) SfIcons.check else null
                    val host = target as SortMenuHost
                    // Each row keeps its own remembered selection callback, rebuilt only when the
                    // host, the request or its index changes.
                    val invalid = composer.changed(host) or composer.changedInstance(request) or composer.changed(index)
                    var onSelect = composer.rememberedValue()
                    if (invalid || onSelect === Composer.Empty) {
                        onSelect = SortMenuSelection(host, request, index)
                        composer.updateRememberedValue(onSelect)
                    }
                    IosMenuRow(label, icon, null, null, false, onSelect as () -> Unit, composer, 0, 28)
                }
                return Unit
            }

            2 -> {
                // Loading placeholder at the end of the comments list
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // An empty list shows a full set of skeletons; otherwise a single skeleton row
                    // sits at the end.
                    if ((target as CommentsState).comments.isEmpty()) {
                        // Separate group keys keep the two branches from sharing slot state when
                        // the list switches between empty and non-empty.
                        composer.startReplaceGroup(932620548)
                        CommentSkeletons(0, 0.dp, 0.dp, composer, 0)
                    } else {
                        composer.startReplaceGroup(932621315)
                        CommentSkeleton(0.dp, 0.dp, 0, composer, 0, 7)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                // Skeleton shimmer modifier
                val modifier = first as Modifier
                val composer = second as Composer
                composer.startReplaceGroup(1661648752)
                val base = composer.consume(LocalColorScheme).surfaceContainerHighest
                // The highlight is onSurface at 7% alpha, drawn over the highest surface container
                // colour.
                val highlight = composer.consume(LocalColorScheme).onSurface.copy(alpha = 0.07f)
                val shift = composer.consume(LocalSkeletonShift)
                // Clipping comes before drawBehind so the shimmer stays inside the rounded shape.
                val clipped = modifier.clip(target as RoundedCornerShape)
                // The draw block is rebuilt when either colour or the shift changes.
                val invalid = composer.changed(base) or composer.changed(shift) or composer.changed(highlight)
                var draw = composer.rememberedValue()
                if (invalid || draw === Composer.Empty) {
                    draw = SkeletonShimmer(shift, base, highlight)
                    composer.updateRememberedValue(draw)
                }
                val result = clipped.drawBehind(draw as DrawScope.() -> Unit)
                composer.endReplaceGroup()
                return result
            }

            4 -> {
                (target as (Throwable) -> Unit).invoke(first as Throwable)
                return Unit
            }

            else -> {
                (target as Semaphore).release()
                return Unit
            }
        }
    }
}
