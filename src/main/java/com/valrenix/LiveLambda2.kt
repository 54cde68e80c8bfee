/*
 * Runs many small Compose callbacks through one Function1. Each instance holds two captured values
 * and a selector, and invoke casts those captures and its single argument to whatever types the
 * selected branch expects. Branches fill lazy lists and grids, set graphics-layer transforms,
 * place measured content, draw cropped bitmaps and fading edges, and write to shared MutableState,
 * player or host objects. Most branches return Unit, but several return a PipControllerOnDispose
 * built from their captures and a number. If a kind is paired with captures of the wrong types,
 * the cast in that branch throws ClassCastException.
 */
package com.valrenix

import android.app.Activity
import android.content.Context
import android.view.Surface
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import com.harshguruji.yt.R
import com.valrenix.backdrop.DrawBackdropNode
import com.valrenix.backdrop.backdrops.LayerBackdropNode
import kotlin.math.roundToInt

// Several lambda bodies merged into one class; [kind] selects the one that runs.
class LiveLambda2(
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Fixes kind at 5, the fading-edge branch, so both arguments must be Function0 values
     * returning a Number.
     */
    constructor(function: Function0<*>, function1: Function0<*>) : this(function, function1, 5)

    /**
     * Only the branches that read arg1 depend on its type; branches such as 1, 6, 7, 10, 13, 14,
     * 20 and 23 ignore it entirely.
     */
    override fun invoke(arg1: Any?): Any? {
        return when (kind) {
            0 -> {
                val content = arg1 as LazyListScope
                val chat = first as LiveChat
                val messages = chat.messages
                val itemKey = LiveLambda9(0)
                val scheme = second as ColorScheme
                // Each message row gets its key from LiveLambda9(0), so items stay tied to their
                // message while the list changes.
                content.items(messages, key = { itemKey(it) as Any }) { m ->
                    Row(verticalAlignment = Alignment.Top, modifier = Modifier.padding(horizontal = 18.dp, vertical = 5.dp)) {
                        Text(m.author, color = scheme.primary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.width(8.dp))
                        SelectionContainer { Text(m.text, color = scheme.onSurface, fontSize = 13.sp) }
                    }
                }
                // The placeholder is added after the items call, and only when the list is empty,
                // so it never appears alongside real messages.
                if (chat.messages.isEmpty()) {
                    content.item(key = null) { Text(stringResource(R.string.live_chat_empty), color = scheme.onSurfaceVariant, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 18.dp, vertical = 5.dp)) }
                }
                Unit
            }
            1 -> {
                val controller = first as SoftwareKeyboardController?
                controller?.hide()
                (second as FocusManager).clearFocus(false)
                Unit
            }
            2 -> {
                // getOrNull returns null for an index past the end, so with two options an index
                // of 5 makes no callback; a null entry in the list is also skipped.
                val option = (first as List<*>).getOrNull(arg1 as Int) as ChannelFilterOption?
                if (option != null) {
                    (second as Function1<Any?, Unit>).invoke(FeedChip(title = option.label, token = option.token))
                }
                Unit
            }
            3 -> {
                val link = arg1 as ShelfLink
                if (link is ShelfLink.Tab) {
                    val tab = link.tab
                    (first as Function1<Any?, Unit>).invoke(tab)
                } else if (link is ShelfLink.Playlist) {
                    val ref = link.ref
                    (second as Function1<Any?, Unit>).invoke(ref)
                } else {
                    // Any ShelfLink that is neither Tab nor Playlist throws here instead of being
                    // silently ignored.
                    throw NoWhenBranchMatchedException()
                }
                Unit
            }
            4 -> {
                val content = arg1 as LazyListScope
                val state = first as CommentsState
                val comments = state.comments
                val itemKey = FeedsLambda10(20)
                content.items(comments, key = { itemKey(it) as Any }) { c -> CommentRow(c, state) }
                // The skeleton item shows while a load runs or a next token exists; because
                // LaunchedEffect is keyed on state.next, each new token restarts the effect and
                // calls loadMore again.
                if (state.loading || state.next != null) {
                    content.item(key = null) { LaunchedEffect(state.next) { state.loadMore() }; CommentSkeleton() }
                }
                // The empty message needs both conditions, so it is held back while loading even
                // when the list is still empty; the sign-in flag chooses which string is shown.
                if (state.loading.not() && state.comments.isEmpty()) {
                    val scheme = second as ColorScheme
                    content.item(key = null) { Text(stringResource(if (Account.signedIn) R.string.comments_none_add_first else R.string.comments_none), color = scheme.onSurfaceVariant, fontSize = 13.5.sp, modifier = Modifier.padding(top = 12.dp)) }
                }
                // This trailing item is appended on every pass, whatever the loading and empty
                // checks decided.
                content.item(key = null, content = listItemContent)
                Unit
            }
            5 -> {
                val scope = arg1 as CacheDrawScope
                // The width is LineFade.value scaled by density, capped at half the box width so
                // the fade never covers more than half. For example, density 2 and value 40 give
                // 80 px, and a 100 px box caps that at 50.
                var fadeSize = scope.density * LineFade.value
                val halfWidth = scope.size.width / 2f
                fadeSize = (if (fadeSize > halfWidth) halfWidth else fadeSize)
                // Black fading out along a smootherstep curve over 17 stops
                val brush = Brush.horizontalGradient(
                    *(0..16).map({ i ->
                        val t = i / 16f
                        val clamped = t.coerceIn(0.0f, 1.0f)
                        // At t = 0.5 the curve gives (3 − 15)·0.5 + 10 = 4, times 0.125 = 0.5, so
                        // alpha is 0.5. Stop 0 is fully opaque at the right edge and stop 16 is
                        // transparent at width − fadeSize.
                        Pair(t, Color.Black.copy(alpha = 1.0f - ((6.0f * clamped - 15.0f) * clamped + 10.0f) * (clamped * clamped * clamped)))
                    }).toTypedArray(),
                    startX = scope.size.width,
                    endX = scope.size.width - fadeSize
                )
                val showStart = first as Function0<Number>
                val showEnd = second as Function0<Number>
                // The visibility functions are handed on unevaluated, so the draw lambda can read
                // their current values each time it draws.
                scope.onDrawWithContent(FadingEdgesLambda3(showStart, showEnd, brush as LinearGradient, fadeSize))
            }
            6 -> {
                val host = first as TopChromeHost
                val entry = second as TopChromeEntry
                // The entry is added before tick changes, so any reader reacting to the new tick
                // already sees it in the list.
                host.entries.add(entry)
                // Bumping the counter is what signals readers of tick that the entry list
                // changed.
                host.tick = host.tick + 1
                // The returned object keeps both host and entry, so whatever is done with it later
                // has the exact entry instance that was added.
                PipControllerOnDispose(host, entry, 10)
            }
            7 -> {
                val activity = first as Activity
                val state = second as ShortsState
                PipControllerOnDispose(activity, state, 11)
            }
            8 -> {
                val video = arg1 as VideoItem
                val heldItem = held
                // A held item only carries over when it was recorded less than half a second ago
                val next = if (heldItem == null || System.nanoTime() - recordedAt >= 500000000L) null else heldItem
                // held is cleared on every call, whether or not it was carried over, so a held
                // item is used at most once.
                held = null
                (first as MutableState<HeldItem?>).value = next
                (second as MutableState<VideoItem?>).value = video
                Unit
            }
            9 -> {
                val expanded = arg1 as Boolean
                (second as MutableState<Boolean>).value = expanded
                val playerState = first as PlayerState
                playerState.expanded = expanded
                Unit
            }
            10 -> {
                val dock = second as PlayerDock
                val coordinates = first as Array<LayoutCoordinates>
                PipControllerOnDispose(coordinates, dock, 13)
            }
            11 -> {
                val scope = arg1 as GraphicsLayerScope
                val state = second as State<*>
                // state.value is read separately for each axis; both reads are multiplied by the
                // tab's iconScale, so a state of 1.2 and an iconScale of 0.5 give 0.6.
                val scale = (state.value as Number).toFloat()
                val iconScale = (first as Tab).iconScale
                scope.scaleX = scale * iconScale
                scope.scaleY = (state.value as Number).toFloat() * iconScale
                Unit
            }
            12 -> {
                val scope = arg1 as Placeable.PlacementScope
                // The offset comes from the State on each placement and is rounded to whole
                // pixels, so 12.6 places at x = 13, y = 0, zIndex 0.
                val x = ((second as State<*>).value as Number).toFloat().roundToInt()
                with(scope) {
                    (first as Placeable).place(x, 0, 0.0f)
                }
                Unit
            }
            13 -> {
                val onModeChanged = second as Function0<Unit>
                val controller = first as PipController
                // The same listener instance that is registered here is also passed into the
                // returned object.
                val listener = Consumer<PictureInPictureModeChangedInfo> { onModeChanged() }
                controller.activity.addOnPictureInPictureModeChangedListener(listener)
                PipControllerOnDispose(controller, listener, 0)
            }
            14 -> {
                val motion = second as PlayerSheetMotion
                // This is a bound property reference rather than a snapshot, so reading it through
                // sheetOffset gets the motion's position at the time of the read.
                val position = motion::position
                val dock = first as PlayerDock
                dock.sheetOffset = position
                PipControllerOnDispose(dock, motion, 16)
            }
            15 -> {
                val scope = arg1 as DisposableEffectScope
                val context = first as Context
                val state = second as PlayerState
                // attach builds the MediaController for PlaybackService's session token.
                state.attach(context)
                // The DisposableEffectScope argument is cast but never used; the result holds only
                // the state.
                PipControllerOnDispose(state, null, 18)
            }
            16 -> {
                val index = arg1 as Int
                (first as Function2<Any?, Any?, Unit>).invoke(second as List<*>, index)
                Unit
            }
            17 -> {
                val content = arg1 as LazyListScope
                // take(20) caps the row at 20 items, and keys are looked up by index in that
                // capped list.
                val list = (first as List<*>).take(20)
                val itemKey = LiveLambda9(12)
                val onClick = second as Function1<Any?, Unit>
                content.items(list.size, key = { itemKey(list[it]) as Any }) { LibraryItemContent(list as List<VideoItem>, onClick)(this, it) }
                Unit
            }
            18 -> {
                val content = arg1 as LazyListScope
                val latestVideos = (first as SearchHit.Channel).latestVideos
                val itemKey = LiveLambda9(17)
                val onClick = second as Function1<Any?, Unit>
                // The items are taken from the channel hit's latestVideos and use the same
                // index-based keying, without a cap.
                content.items(latestVideos.size, key = { itemKey(latestVideos[it]) as Any }) { LibraryItemContent2(latestVideos, onClick)(this, it) }
                Unit
            }
            19 -> {
                val content = arg1 as LazyGridScope
                val itemKey = LiveLambda9(20)
                val list = first as ArrayList<*>
                val onClick = second as Function1<Any?, Unit>
                // Each tile passes its own item to onClick, and rememberArtworkPalette is called
                // with null for every tile.
                content.items(list, key = { itemKey(it) as Any }) { v -> ShortTile(v as VideoItem, Modifier, rememberArtworkPalette(null)) { onClick(v) } }
                Unit
            }
            20 -> {
                (first as Function1<Any?, Unit>).invoke(second as BellChannel)
                Unit
            }
            21 -> {
                val surface = (second as MutableState<*>).value as Surface?
                val player = first as ShortPlayer?
                if (player != null && surface != null && player.surface !== surface) {
                    player.surface = surface
                    player.firstFrame = false
                    player.exo.setVideoSurface(surface)
                }
                // A disposal object is returned even when the player or surface is null.
                PipControllerOnDispose(player, surface, 19)
            }
            22 -> {
                val scope = arg1 as DrawScope
                val image = first as ImageBitmap?
                if (image != null) {
                    val frame = second as StoryboardFrame?
                    if (frame != null) {
                        val sheet = image.asAndroidBitmap()
                        // coerceAtLeast(0) keeps the upper bound from going negative on an empty
                        // sheet, since coerceIn would throw if max were below min; x is pulled
                        // into [0, width − 1].
                        val srcX = frame.x.coerceIn(0, (sheet.width - 1).coerceAtLeast(0))
                        val srcY = frame.y.coerceIn(0, (sheet.height - 1).coerceAtLeast(0))
                        // Width is trimmed so the source rectangle ends at the sheet edge: on a
                        // 160 px sheet, x = 200 with width 80 becomes x = 159 and width 1.
                        val srcWidth = minOf(frame.width, sheet.width - srcX)
                        val srcHeight = minOf(frame.height, sheet.height - srcY)
                        scope.drawImage(
                            image,
                            srcOffset = IntOffset(srcX, srcY),
                            srcSize = IntSize(srcWidth, srcHeight),
                            dstSize = IntSize(scope.size.width.roundToInt(), scope.size.height.roundToInt()),
                            filterQuality = FilterQuality.Medium
                        )
                    }
                }
                Unit
            }
            23 -> {
                val state = second as MutableIntState
                // Increments stop at lastIndex; for a list of 3 the value tops out at 2, and for
                // an empty list lastIndex is −1, so it never moves.
                if (state.intValue < (first as List<*>).lastIndex) {
                    state.intValue = state.intValue + 1
                }
                Unit
            }
            24 -> {
                val scope = arg1 as GraphicsLayerScope
                val progress = ((first as Animatable<*, *>).value as Number).toFloat()
                val direction = (second as MutableIntState).intValue.toFloat()
                // With density 3, direction −1 and progress 1, this gives −15 px, and scale grows
                // linearly to 1.03.
                scope.translationX = scope.density * 5 * direction * progress
                val scale = progress * 0.03f + 1.0f
                scope.scaleX = scale
                scope.scaleY = scale
                Unit
            }
            25 -> {
                val scope = arg1 as Placeable.PlacementScope
                val layoutLayerBlock = (second as DrawBackdropNode).layoutLayerBlock
                with(scope) {
                    (first as Placeable).placeWithLayer(IntOffset.Zero, layerBlock = layoutLayerBlock)
                }
                Unit
            }
            26 -> {
                (first as LayerBackdropNode).backdrop.onDraw.invoke(second as ContentDrawScope)
                Unit
            }
            27 -> {
                val block = second as Function1<DrawScope, Unit>
                val scope = arg1 as DrawScope
                val density = scope.drawContext.density
                // The captured Density replaces the scope's density only while block runs; finally
                // restores the previous one even if block throws, so later drawing in this scope
                // is unaffected.
                scope.drawContext.density = first as Density
                try {
                    block.invoke(scope)
                } finally {
                    scope.drawContext.density = density
                }
                Unit
            }
            28 -> {
                val scope = arg1 as GraphicsLayerScope
                scope.alpha = ((first as Transition<*>.TransitionAnimationState<*, *>).value as Number).toFloat()
                val blur = second as Transition<*>.TransitionAnimationState<*, *>
                var effect: BlurEffect? = null
                // A blur effect is built only for a positive radius; otherwise renderEffect is set
                // to null, which clears any blur left from an earlier frame.
                if ((blur.value as Number).toFloat() > 0.0f) {
                    val radiusX = (blur.value as Number).toFloat()
                    val radiusY = (blur.value as Number).toFloat()
                    effect = BlurEffect(null, radiusX, radiusY, TileMode.Clamp)
                }
                scope.renderEffect = effect
                Unit
            }
            else -> {
                // Any kind outside 0–28 ends up here and draws through the captured function with
                // the captured GraphicsLayer.
                val scope = arg1 as DrawScope
                (first as Function2<DrawScope, GraphicsLayer, Unit>).invoke(scope, second as GraphicsLayer)
                Unit
            }
        }
    }
}
