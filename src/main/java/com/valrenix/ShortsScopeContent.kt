/*
 * Dispatches several shorts and comments UI pieces through one three-argument function, where type
 * chooses the piece and target holds the object it works on. Composable kinds run their body
 * through composeWith with the second and third arguments, and the others forward an error to a
 * callback or release a semaphore. Kind 3 returns a Modifier, and every other kind returns Unit.
 */
package com.valrenix

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.valrenix.icons.SfIcons

import kotlinx.coroutines.sync.Semaphore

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
                composeWith(second, third) {
                    val state = target as ShortsState
                    // The sheet takes 42 percent of the available height, so a maxHeight of 800dp
                    // gives 336dp.
                    val sheetHeight = scope.maxHeight * 0.42f
                    // Remembered per state, so recomposition reuses one close action;
                    // ShortsActions kind 0 sets commentsOpen to false.
                    val onClose = remember(state) { ShortsActions(state, 0) }
                    CommentsPanel(state.comments, sheetHeight, onClose as () -> Unit)
                }
                return Unit
            }

            1 -> {
                // Rows of the sort menu, the selected one marked with a check
                val request = first as SortMenuRequest
                composeWith(second, third) {
                request.labels.forEachIndexed { index, label ->
                    val icon = if (index == request.selected) SfIcons.check else null
                    val host = target as SortMenuHost
                    // Keyed on host, request and index, so each row keeps its own selection action
                    // across recompositions.
                    val onSelect = remember(host, request, index) { SortMenuSelection(host, request, index) }
                    IosMenuRow(label, icon, onClick = onSelect)
                }
                }
                return Unit
            }

            2 -> {
                // Loading placeholder at the end of the comments list
                composeWith(second, third) {
                    // An empty list shows the full skeleton set; otherwise a single skeleton
                    // follows the loaded comments.
                    if ((target as CommentsState).comments.isEmpty()) {
                        CommentSkeletons()
                    } else {
                        CommentSkeleton()
                    }
                }
                return Unit
            }

            3 -> {
                // Skeleton shimmer modifier
                val modifier = first as Modifier
                // Starts as the given modifier, so that is what is returned unless the block below
                // assigns the shimmer version.
                var result: Modifier = modifier
                composeWith(second, third) {
                val base = MaterialTheme.colorScheme.surfaceContainerHighest
                val highlight = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.07f)
                val shift = LocalSkeletonShift.current
                // Clipping comes before drawBehind, so the shimmer is drawn only inside the
                // rounded shape.
                val clipped = modifier.clip(target as RoundedCornerShape)
                val draw = remember(base, shift, highlight) { SkeletonLambda2(shift, base, highlight) }
                result = clipped.drawBehind(draw)
                }
                return result
            }

            4 -> {
                (target as (Throwable) -> Unit).invoke(first as Throwable)
                return Unit
            }

            else -> {
                (target as Semaphore).release()
                // Any type outside 0 to 4 treats target as a Semaphore and releases one permit.
                return Unit
            }
        }
    }
}

/** A sort menu row's tap: closes the menu and hands the picked index to the request. */
internal class SortMenuSelection(
    private val host: SortMenuHost,
    private val request: SortMenuRequest,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // The request is cleared before onPick runs, so the menu closes even if onPick throws, and
        // a new request set by onPick is not overwritten.
        host.request = null
        request.onPick(index)
    }
}

// The shorts comments sheet: ShortsScopeContent kind 0 in the page's BoxWithConstraints.
@Composable
internal fun BoxWithConstraintsScope.CommentsSheet(state: ShortsState, height: Dp) =
    ShortsScopeContent(state, 0).invoke(this, currentComposer, 0)
