package com.valrenix

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Surface
import androidx.collection.internal.Lock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.`LazyGridState$Companion$Saver$1`
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.`RootMeasurePolicy$measure$3`
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.core.content.ContextCompat
import androidx.core.os.ExecutorCompat
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSourceBitmapLoader
import androidx.media3.session.MediaController
import androidx.media3.session.MediaControllerHolder
import androidx.media3.session.`MediaControllerHolder$$ExternalSyntheticLambda0`
import androidx.media3.session.SessionToken
import coil.network.HttpException
import com.google.android.gms.internal.mlkit_translate.zzq
import com.valrenix.backdrop.DrawBackdropNode
import com.valrenix.backdrop.backdrops.LayerBackdropNode
import java.util.concurrent.Executor
import kotlin.math.roundToInt

// Several lambda bodies merged into one class; [kind] selects the one that runs.
class LiveLambda2(
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Selects kind 5. The two functions become the start and end visibility checks passed to the
     * fading-edge draw.
     */
    constructor(function: Function0<*>, function1: Function0<*>) : this(function, function1, 5)

    override fun invoke(arg1: Any?): Any? {
        return when (kind) {
            0 -> {
                val content = arg1 as LazyListIntervalContent
                val chat = first as LiveChat
                val messages = chat.messages
                val itemKey = LiveLambda9(0)
                val size = messages.size
                val scheme = second as ColorScheme
                content.items(size, FeedsVideoCardsItemsDefault2(itemKey, messages, 8), ChatListItemsDefault3(0, messages), ComposableLambdaImpl(-632812321, ChatListItemsDefault4(messages, scheme, 0), true))
                // The placeholder row is only added when there are no messages.
                if (chat.messages.isEmpty()) {
                    content.item(key = null, content = ComposableLambdaImpl(-14576095, LiveLambda5(chat, scheme, 1), true))
                }
                Unit
            }
            1 -> {
                val controller = first as SoftwareKeyboardController?
                if (controller != null) {
                    (controller as DelegatingSoftwareKeyboardController).hide()
                }
                (second as FocusOwnerImpl).clearFocus(false)
                Unit
            }
            2 -> {
                // getOrNull makes an out-of-range index a silent no-op instead of an exception.
                val option = (first as List<*>).getOrNull(arg1 as Int) as ChannelFilterOption?
                if (option != null) {
                    (second as Function1<Any?, Unit>).invoke(FeedChip(label = option.label, token = option.token))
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
                    // Any ShelfLink other than Tab or Playlist throws.
                    throw HttpException()
                }
                Unit
            }
            4 -> {
                val content = arg1 as LazyListIntervalContent
                val state = first as CommentsState
                val comments = state.comments
                val itemKey = FeedsLambda10(20)
                val size = comments.size
                content.items(size, FeedsVideoCardsItemsDefault2(itemKey, comments, 6), ChatListItemsDefault3(8, comments), ComposableLambdaImpl(-632812321, ChatListItemsDefault4(comments, state, 4), true))
                // The loading row shows while a load is running or while a next page token exists.
                if (state.loading || state.next != null) {
                    content.item(key = null, content = ComposableLambdaImpl(912701298, ShortsLambda32(state, 2), true))
                }
                // The empty placeholder is only added once loading has finished with no comments,
                // so it never appears next to the loading row.
                if (state.loading.not() && state.comments.isEmpty()) {
                    val scheme = second as ColorScheme
                    content.item(key = null, content = ComposableLambdaImpl(985566875, CommentsLambda0(state, scheme, 1), true))
                }
                // The bell item is always appended last, even when the list is empty.
                content.item(key = null, content = bellItem)
                Unit
            }
            5 -> {
                val scope = arg1 as CacheDrawScope
                var fadeSize = scope.density * LineFade
                val halfWidth = scope.size.width / 2f
                // The fade is capped at half the width so the two edges never overlap. For
                // example, a 100 px wide view with an 80 px fade gets a 50 px fade.
                fadeSize = (if (fadeSize > halfWidth) halfWidth else fadeSize)
                // Black fading out along a smootherstep curve over 17 stops
                val brush = Brush.horizontalGradient(
                    *(0..16).map({ i ->
                        val t = i / 16f
                        val clamped = t.coerceIn(0.0f, 1.0f)
                        // Alpha is 1 minus smootherstep 6t^5 - 15t^4 + 10t^3. For example, t =
                        // 0.25 gives about 0.10, so alpha is about 0.90; t = 0.5 gives alpha 0.5;
                        // t = 1 gives alpha 0.
                        Pair(t, Color.Black.copy(alpha = 1.0f - ((6.0f * clamped - 15.0f) * clamped + 10.0f) * (clamped * clamped * clamped)))
                    }).toTypedArray(),
                    startX = scope.size.width,
                    endX = scope.size.width - fadeSize
                )
                val showStart = first as Function0<Boolean>
                val showEnd = second as Function0<Boolean>
                scope.onDrawWithContent(FadingEdgesLambda3(showStart, showEnd, brush, fadeSize))
            }
            6 -> {
                val host = first as TopChromeHost
                val entry = second as TopChromeEntry
                // The entry is added before the tick is bumped, so anything reading the tick sees
                // the new entry.
                host.entries.add(entry)
                val state = host.tickDelegate
                // Bumping the counter is what signals readers of tickDelegate that the entry list
                // changed.
                state.value = (state.value as Number).toInt() + 1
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
                // The held item is cleared on every call, so it can carry over to at most one
                // selection.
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
                val scope = arg1 as ReusableGraphicsLayerScope
                val state = second as State<*>
                val scale = (state.value as Number).toFloat()
                val iconScale = (first as Tab).iconScale
                // The animated scale and the tab's icon scale multiply. For example, 0.9 × 1.2
                // gives 1.08.
                scope.scaleX = scale * iconScale
                scope.scaleY = (state.value as Number).toFloat() * iconScale
                Unit
            }
            12 -> {
                val scope = arg1 as Placeable.PlacementScope
                // The animated float offset is rounded to whole pixels; y stays 0.
                val x = ((second as State<*>).value as Number).toFloat().roundToInt()
                with(scope) {
                    (first as Placeable).place(x, 0, 0.0f)
                }
                Unit
            }
            13 -> {
                val onModeChanged = second as Function0<Unit>
                val controller = first as PipController
                val listener = PipControllerLambda6(controller, onModeChanged, 0)
                // The same listener instance is handed to the dispose result, so it can be matched
                // when removed.
                controller.activity.onPictureInPictureModeChangedListeners.add(listener)
                PipControllerOnDispose(controller, listener, 0)
            }
            14 -> {
                val motion = second as PlayerSheetMotion
                val position = FeedListFunctionReference(0, motion, PlayerSheetMotion::class.java, "position", "position()F", 0, 16)
                val dock = first as PlayerDock
                dock.sheetOffsetDelegate.value = position
                PipControllerOnDispose(dock, motion, 16)
            }
            15 -> {
                val scope = arg1 as DisposableEffectScope
                val context = first as Context
                val token = SessionToken(context, ComponentName(context, PlaybackService::class.java))
                val connectionHints = Bundle.EMPTY
                val lock = Lock()
                val looper = Util.getCurrentOrMainLooper()
                val holder = MediaControllerHolder<MediaController>(looper)
                // The custom renderers factory is only supplied for legacy sessions; otherwise
                // null is passed.
                val factory = if (token.impl.isLegacySession()) SyncedRenderersFactory(DataSourceBitmapLoader(zzq(context))) else null
                val controller = MediaController(context, token, connectionHints, lock, looper, holder, factory)
                // Posting the holder setup to the controller's looper runs it on that thread, or
                // immediately if already on it.
                Util.postOrRun(Handler(looper), `MediaControllerHolder$$ExternalSyntheticLambda0`(holder, controller, 1))
                val state = second as PlayerState
                val listener = PlayerStateLambda1(scope, holder, state)
                // Both branches deliver listener callbacks on the main thread: the main executor
                // on API 28+, and a Handler on the main looper before that.
                val executor: Executor = if (Build.VERSION.SDK_INT >= 28) ContextCompat.Api28Impl.getMainExecutor(context) else ExecutorCompat.HandlerExecutor(Handler(context.mainLooper), 0)
                holder.addListener(listener, executor)
                PipControllerOnDispose(state, holder, 18)
            }
            16 -> {
                val index = arg1 as Int
                (first as Function2<Any?, Any?, Unit>).invoke(second as List<*>, index)
                Unit
            }
            17 -> {
                val content = arg1 as LazyListIntervalContent
                // Only the first 20 entries are laid out; shorter lists are used whole.
                val list = (first as List<*>).take(20)
                val itemKey = LiveLambda9(12)
                val size = list.size
                val onClick = second as Function1<Any?, Unit>
                content.items(size, FeedsVideoCardsItemsDefault2(itemKey, list, 11), ChatListItemsDefault3(10, list), ComposableLambdaImpl(-632812321, LibraryScreenItemsDefault4(list, onClick, 0), true))
                Unit
            }
            18 -> {
                val content = arg1 as LazyListIntervalContent
                val latestVideos = (first as SearchHit.Channel).latestVideos
                val itemKey = LiveLambda9(17)
                val size = latestVideos.size
                val onClick = second as Function1<Any?, Unit>
                content.items(size, FeedsVideoCardsItemsDefault2(itemKey, latestVideos, 13), ChatListItemsDefault3(12, latestVideos), ComposableLambdaImpl(-632812321, LibraryScreenItemsDefault4(latestVideos, onClick, 2), true))
                Unit
            }
            19 -> {
                val content = arg1 as LazyGridIntervalContent
                val itemKey = LiveLambda9(20)
                val list = first as ArrayList<*>
                val size = list.size
                val keys = FeedsVideoCardsItemsDefault2(itemKey, list, 15)
                val contentTypes = `RootMeasurePolicy$measure$3`(13, list)
                val onClick = second as Function1<Any?, Unit>
                val itemContent = ComposableLambdaImpl(699646206, SearchShortsItemsDefault5(list, list, onClick, 0), true)
                val span = `LazyGridState$Companion$Saver$1`.`INSTANCE$1`
                // The interval is added directly to the grid's intervals with a fixed span, rather
                // than through an items helper.
                content.intervals.addInterval(size, LazyGridInterval(keys, span, contentTypes, itemContent))
                Unit
            }
            20 -> {
                (first as Function1<Any?, Unit>).invoke(second as BellChannel)
                Unit
            }
            21 -> {
                // A null surface or null player skips attaching, but the dispose result is still
                // returned with both values.
                val surface = (second as MutableState<*>).value as Surface?
                val player = first as ShortPlayer?
                if (player != null && surface != null && player.surface !== surface) {
                    player.surface = surface
                    player.firstFrame = false
                    val exo = player.exo
                    exo.verifyApplicationThread()
                    exo.removeSurfaceCallbacks()
                    exo.setVideoOutputInternal(surface)
                    // The surface is non-null in this branch, so both dimensions are always
                    // reported as -1 (size unknown).
                    val surfaceSize = if (surface != null) -1 else 0
                    exo.maybeNotifySurfaceSizeChanged(surfaceSize, surfaceSize)
                }
                PipControllerOnDispose(player, surface, 19)
            }
            22 -> {
                val scope = arg1 as DrawScope
                val image = first as AndroidImageBitmap?
                if (image != null) {
                    val frame = second as StoryboardFrame?
                    if (frame != null) {
                        val sheet = image.bitmap
                        // The upper bound is kept at 0 or more, because coerceIn throws when max
                        // is below min, as it would be for a zero-width bitmap.
                        val srcX = frame.x.coerceIn(0, (sheet.width - 1).coerceAtLeast(0))
                        val srcY = frame.y.coerceIn(0, (sheet.height - 1).coerceAtLeast(0))
                        // The source rect is clipped to the sheet. For example, on a 160 px sheet,
                        // x = 150 with width 40 gives a 10 px wide source.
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
                val state = second as ParcelableSnapshotMutableIntState
                // An empty list has lastIndex -1, so the index never advances. Otherwise it stops
                // at the last item.
                if (state.intValue < (first as List<*>).lastIndex) {
                    state.intValue = state.intValue + 1
                }
                Unit
            }
            24 -> {
                val scope = arg1 as ReusableGraphicsLayerScope
                val progress = ((first as Animatable<*, *>).value as Number).toFloat()
                val direction = (second as ParcelableSnapshotMutableIntState).intValue.toFloat()
                // With progress 1 and direction 1, the layer shifts 5 dp and scales to 1.03.
                // Direction -1 shifts the other way.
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
                (first as LayerBackdropNode).backdrop.onDraw.invoke(second as LayoutNodeDrawScope)
                Unit
            }
            27 -> {
                val block = second as Function1<DrawScope, Unit>
                val scope = arg1 as DrawScope
                val density = scope.drawContext.density
                scope.drawContext.density = first as Density
                // The caller's density is restored in finally, so an exception in the block cannot
                // leave the foreign density on the shared draw context.
                try {
                    block.invoke(scope)
                } finally {
                    scope.drawContext.density = density
                }
                Unit
            }
            28 -> {
                val scope = arg1 as ReusableGraphicsLayerScope
                scope.alpha = ((first as Transition<*>.TransitionAnimationState<*, *>).value as Number).toFloat()
                val blur = second as Transition<*>.TransitionAnimationState<*, *>
                var effect: BlurEffect? = null
                // A blur is only built for a positive radius. Otherwise null is set, which clears
                // any previous render effect.
                if ((blur.value as Number).toFloat() > 0.0f) {
                    val radiusX = (blur.value as Number).toFloat()
                    val radiusY = (blur.value as Number).toFloat()
                    effect = BlurEffect(null, radiusX, radiusY, TileMode.Clamp)
                }
                scope.renderEffect = effect
                Unit
            }
            else -> {
                val scope = arg1 as DrawScope
                (first as ThemeLambda0).invoke(scope, second as GraphicsLayer)
                Unit
            }
        }
    }
}
