/*
 * Packs three unrelated lambdas into one class. Each public constructor fixes the class id and
 * stores its arguments in first, second, third and number, and invoke casts them back in the
 * matching branch. Branch 0 builds a TextureView whose surface listener holds both states, the
 * ShortsState, the view and the index. Branch 1 places three layers, and branch 2 fills a lazy
 * list.
 */
package com.valrenix

import android.content.Context
import android.view.Surface
import android.view.TextureView
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.dp

/**
 * Class id 0 creates the video texture view, 1 places three stacked placeables,
 * 2 fills a lazy column with video items.
 */
class ShortsKtExternalSyntheticLambda15 private constructor(
    val classId: Int,
    val first: Any,
    val second: Any,
    val third: Any,
    val number: Int
) : Function1<Any?, Any?> {

    constructor(firstState: MutableState<*>, secondState: MutableState<*>, state: ShortsState, index: Int) :
        this(0, firstState, secondState, state, index)

    /**
     * The offset goes into number and the foreground into third, so the argument order differs
     * from the field order.
     */
    constructor(background: Placeable, shifted: Placeable, offset: Int, foreground: Placeable) :
        this(1, background, shifted, foreground, offset)

    constructor(list: List<*>, index: Int, state: PlayerState, function: Function0<*>) :
        this(2, list, state, function, index)

    override fun invoke(argument: Any?): Any? {
        when (classId) {
            0 -> {
                val context = argument as Context
                val view = TextureView(context)
                val secondState = second as MutableState<*>
                val state = third as ShortsState
                val index = number
                val firstState = first as MutableState<*>
                view.surfaceTextureListener =
                    ShortVideoSurfaceListener(firstState as MutableState<Surface?>, secondState as MutableState<ShortPlayer?>, state, view, index)
                return view
            }
            1 -> {
                val scope = argument as Placeable.PlacementScope
                with(scope) {
                    (first as Placeable).place(0, 0, 0.0f)
                    // For example, an offset of 40 places the shifted placeable 40 pixels above
                    // the top edge.
                    val y = -number
                    (second as Placeable).place(0, y, 0.0f)
                    (third as Placeable).place(0, 0, 0.0f)
                }
                return Unit
            }
            else -> {
                val scope = argument as LazyListScope
                val list = first as List<*>
                val size = list.size
                // items(list)'s default content type: none.
                val contentType = { _: Int -> null }
                val state = second as PlayerState
                val function = third as Function0<*>
                val index = number
                val itemContent = ChannelVideoItemsInlined12(list, index, state, function, 2)
                // Emits one item per list entry, each given its position along with the player
                // state and the function, then adds a single trailing item.
                scope.items(size, null, contentType, itemContent as @Composable LazyItemScope.(Int) -> Unit)
                // The closing item is the 20dp spacer of HeaderLambda(26) (headerSlotLambda).
                scope.item(null, null) { Spacer(Modifier.height(20.dp)) }
                return Unit
            }
        }
    }
}
