/*
 * Runs one of many small callbacks through a single Function1, with classId choosing the body and
 * three untyped captures supplying its state. invoke reads field0, field1 and field2 into locals
 * and then casts them, and the input, to whatever its branch needs. The branches confirm a pending
 * channel bell, add shelf rows to lazy lists, record text overflow, track vertical drags, capture
 * drawn content into graphics layers, toggle keep-screen-on, register picture-in-picture, open
 * channels or videos, submit searches, and draw glass frames or highlight outlines. A capture of
 * the wrong type makes its cast throw ClassCastException when invoke runs.
 */
package com.valrenix

import android.content.Context
import android.view.View
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.GraphicsContext
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.draw
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R
import com.valrenix.backdrop.backdrops.SnapshotBackdrop
import com.valrenix.backdrop.backdrops.captureSnapshotBackdropLayer
import com.valrenix.backdrop.highlight.HighlightNode
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One Function1 shared by several lambdas; classId selects which body runs.
@Suppress("UNCHECKED_CAST")
class BellKtExternalSyntheticLambda0 : Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke: 0 to 16 each have their own body, and any other value runs the
     * else branch, which draws a highlight outline.
     */
    @JvmField val classId: Int
    /**
     * Read as param7 in invoke; field1 becomes param2 and field2 becomes param1, so the
     * constructor order differs from the order the branches use.
     */
    @JvmField val field0: Any?
    @JvmField val field1: Any?
    @JvmField val field2: Any?

    constructor(classId: Int, field0: Any?, field1: Any?, field2: Any?) {
        // Stores the captures in the order given; a caller must place each one where its branch
        // expects to read it.
        this.classId = classId
        this.field0 = field0
        this.field1 = field1
        this.field2 = field2
    }

    // Takes the last two captures in swapped order
    constructor(classId: Int, field0: Any?, field2: Any?, field1: Any?, swapped: Boolean) {
        // Fills the same fields, but the caller passes field2 before field1; the swapped flag is
        // never read and only makes this signature distinct.
        this.classId = classId
        this.field0 = field0
        this.field2 = field2
        this.field1 = field1
    }

    /**
     * Builds branch 2: the overflow flag goes to field2, which is read as param1, and the line top
     * and bottom states go to field0 and field1, which are read as param7 and param2.
     */
    constructor(
        overflow: MutableState<*>,
        lineTop: MutableFloatState,
        lineBottom: MutableFloatState
    ) {
        this.classId = 2
        this.field2 = overflow
        this.field0 = lineTop
        this.field1 = lineBottom
    }

    /**
     * Returns Unit except in branches 5 and 11, which return a DisposableEffectResult that undoes
     * what they set up.
     */
    override fun invoke(input: Any?): Any? {
        val unit = Unit
        val param1 = this.field2
        val param2 = this.field1
        val param7 = this.field0
        when (classId) {
            0 -> {
                val bell = input as Boolean
                val state = param1 as MutableState<BellChannel?>
                // The pending channel is cleared before acting, so a second call sees null and
                // does nothing.
                val ch = state.value ?: return unit
                state.value = null

                val setResult = param2 as (String) -> Unit

                // The bell is set only when the input is true and canNotify passes; in every other
                // case, including a false input, setResult gets the allow-notifications message.
                if (bell && NewVideos.canNotify(param7 as Context)) {
                    Bells.set(param7 as Context, ch, true, setResult)
                } else {
                    setResult.invoke(str(R.string.app_bell_allow_notifications))
                }
                return unit
            }

            1 -> {
                val list = input as LazyListScope
                val shelf = param7 as ChannelShelf

                val items = shelf.shorts

                // The item content is built once here and shared by every index the list asks for.
                val itemContent = ShortsShelfItemContent(
                    items,
                    param1 as ArtworkPalette,
                    param2 as Function1<*, *>,
                    shelf,
                    0
                )
                // Keys are the short ids, so items keep their state when the shelf changes; ids
                // must be unique, because lazy lists reject duplicate keys.
                list.items(items.size, key = { items[it].id }) { itemContent(this, it) }
                return unit
            }

            2 -> {
                val layoutResult = input as TextLayoutResult
                (param1 as MutableState<Boolean?>).value = layoutResult.hasVisualOverflow
                val paragraph = layoutResult.multiParagraph
                val lineCount = paragraph.lineCount
                // With no lines the stored top and bottom keep their old values; with 3 lines,
                // lastLine is 2.
                if (lineCount > 0) {
                    val lastLine = lineCount - 1
                    param7 as MutableFloatState
                    param7.floatValue = paragraph.getLineTop(lastLine)
                    param2 as MutableFloatState
                    param2.floatValue = paragraph.getLineBottom(lastLine)
                }
                return unit
            }

            3 -> {
                val change = input as PointerInputChange
                val time = change.uptimeMillis
                val pos = change.position

                val vel = param7 as VelocityTracker
                // The uptime and position are recorded for each event, so the tracker can later
                // give the release velocity.
                vel.addPosition(time, pos)
                val offs = param1 as Ref.FloatRef
                val dy = change.positionChangeIgnoreConsumed().y
                // The vertical offset builds up and is held at 0 or above; for example, offset 10
                // and dy -25 give -15, which is stored as 0.
                val n = (offs.element + dy)
                val clamped = (if (n < 0f) 0f else n)
                offs.element = clamped
                (param2 as (Float) -> Unit).invoke(clamped)
                // Consuming the change keeps other pointer handlers from acting on this move.
                change.consume()
                return unit

            }

            4 -> {
                val drawscope = input as ContentDrawScope
                val capture = param7 as HoldCapture
                val ctx = param2 as GraphicsContext
                val launchScope = param1 as CoroutineScope
                drawscope.drawContent()
                val req = capture.requests
                // Content is drawn on every pass, but a capture runs only when requests has
                // changed since the last handled value.
                if (req == capture.handled) return unit

                // Marked as handled before the pending check, so a request with nothing pending is
                // not retried on the next pass.
                capture.handled = req
                val pending = capture.pending ?: return unit

                capture.pending = null
                val graphicsLayer = ctx.createGraphicsLayer()
                val trimLeft = capture.trimLeft
                val fullWidth = drawscope.size.width
                // The width leaves out both trims, for example 400 - 20 - 30 = 350, and both sides
                // are held to at least 1 pixel so the layer is never empty.
                val width = (fullWidth - trimLeft - capture.trimRight).roundToInt()
                val layerWidth = if (width >= 1) width else 1
                val height = drawscope.size.height.roundToInt()
                val layerHeight = if (height >= 1) height else 1
                val layerSize = IntSize(layerWidth, layerHeight)
                // Recorded through the draw scope (as kind 16 records), which keeps the content's
                // node for a snapshot drawn after this pass.
                with(drawscope) {
                    // The content is drawn into the layer, shifted left by the left trim.
                    graphicsLayer.record(layerSize) { translate(-trimLeft, 0f) { drawscope.drawContent() } }
                }
                // The image is read from the layer in a coroutine after this draw pass, not inside
                // it.
                launchScope.launch { capture.captureImage(pending, graphicsLayer, ctx) }
                return unit
            }

            5 -> {
                val player = param2 as PlayerState
                // The screen stays on while either the player or the shorts state is playing.
                val keepOn = if (!player.isPlaying && !(param1 as ShortsState).playing) false else true
                val v = param7 as View
                v.setKeepScreenOn(keepOn)
                return object : DisposableEffectResult {
                    // Disposal always clears the flag, whatever it was set to.
                    override fun dispose() = v.setKeepScreenOn(false)
                }
            }

            6 -> {
                val url = input as String
                // The input string is passed to showChannel as its url, together with the three
                // captured values.
                showChannel(
                    param7 as PlayerState,
                    param2 as AppNavigator,
                    param1 as MutableState<Boolean>,
                    url
                )
                return unit
            }

            7 -> {
                val pick = input as VideoItem
                val tab = param1 as MutableState<Tab>
                // When the Shorts tab is showing, it is first replaced by the tab held in param2,
                // and then the video is opened.
                if (tab.value === Tab.Shorts) {
                    tab.value = (param2 as MutableState<Tab>).value
                }
                (param7 as PlayerState).open(pick, true)
                return unit
            }
            8 -> {
                val layerScope = input as GraphicsLayerScope
                // With the flag false, the shift is the difference of the two floats, for example
                // 120 - 80 = 40; with it true, the shift is 0.
                layerScope.translationY = if (!(param1 as State<Boolean>).value) {
                    param7 as MutableFloatState
                    param2 as MutableFloatState

                    param7.floatValue - param2.floatValue

                } else 0f

                return unit
            }

            9 -> {
                val change = input as PointerInputChange
                // The move is read with the ignore-consumed variant, so consuming it on the next
                // line does not zero it.
                val dy = change.positionChangeIgnoreConsumed().y
                change.consume()
                (param7 as VelocityTracker).addPointerInputChange(change)
                val element = (param2 as Ref.FloatRef).element
                val n = element + dy
                // Same floor as in branch 3: the offset never goes below 0, and the held value is
                // also written to the float state for composition.
                val clamped = (if (n < 0f) 0f else n)
                param2.element = clamped
                (param1 as MutableFloatState).floatValue = clamped
                return unit
            }
            10 -> {
                val cut = input as Offset
                (param7 as Ref.FloatRef).element = 0f
                val state = param1 as State<Number>
                val navHeight = NavHeight
                (param2 as Ref.IntRef).element = state.value.toInt()
                return unit
            }
            11 -> {
                val state = param1 as MutableState<*>
                val state1 = param2 as MutableState<*>
                val controller = param7 as PipController
                // Enters picture-in-picture on leaving the app while it is wanted (state), at the
                // latest video aspect (state1), as in PipController.AutoEnter.
                val listener = Runnable {
                    // Both states are read when the hint fires, not when the listener is
                    // registered, so later changes are taken into account.
                    if (state.value == true) {
                        controller.activity.enterPictureInPictureMode(controller.params((state1.value as Number).toFloat()).build())
                    }
                }
                // The listener is added each time the effect starts, and the returned result
                // removes that same instance.
                controller.activity.addOnUserLeaveHintListener(listener)
                return object : DisposableEffectResult {
                    override fun dispose() = controller.activity.removeOnUserLeaveHintListener(listener)
                }
            }
            12 -> {
                val content = input as LazyListScope
                // The list elements must be ChannelRef, or the key lambda fails its cast.
                val videos = param7 as List<*>
                val itemContent = SearchPageItemContent(
                    videos,
                    param2 as Function1<*, *>,
                    param1 as ColorScheme
                )
                // The item body takes the composer and change flags itself.
                content.items(videos.size, key = { (videos[it] as ChannelRef).id }) { itemContent(this, it, currentComposer, 0) }
                return unit
            }

            13 -> {
                val list2 = input as LazyListScope
                val row = param7 as SearchHit.Shelf
                val items = row.videos

                val itemContent = ShortsShelfItemContent(
                    items,
                    param2 as Function1<*, *>,
                    row,
                    param1 as ColorScheme
                )
                // As in branch 1, the list is keyed by video id and one shared item content serves
                // every index.
                list2.items(items.size, key = { items[it].id }) { itemContent(this, it) }
                return unit
            }

            14 -> {
                val text = input as String
                val searchState = param7 as SearchState
                // The query is stored first, focus and the keyboard are dropped, and only then is
                // the search submitted; a null keyboard controller is skipped.
                searchState.updateQuery(text)
                (param2 as FocusManager).clearFocus(true)
                (param1 as SoftwareKeyboardController?)?.hide()

                searchState.submit()
                return unit
            }

            15 -> {
                val drawscope = input as DrawScope
                // The clip corner is 24dp converted to pixels, for example 66 px at density 2.75.
                val corner = with(param7 as Density) { 24.dp.toPx() }

                val flat = Path()
                val bounds = Rect(Offset.Zero, drawscope.size)
                // The radius is packed for x and y, unpacked and packed again as the corner radius
                val cornerPacked = (corner.toRawBits().toLong() shl 32) or (corner.toRawBits().toLong() and 4294967295L)
                // Both halves hold the same bits, so cornerX and cornerY both equal corner.
                val cornerX = Float.fromBits((cornerPacked shr 32).toInt())
                val cornerY = Float.fromBits((cornerPacked and 4294967295L).toInt())
                val corners = CornerRadius(cornerX, cornerY)
                flat.addRoundRect(
                    RoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, corners, corners, corners, corners)
                )
                val scrollState = param1 as State<Offset>
                val origin = scrollState.value.packedValue
                val viewSize = drawscope.size.packedValue
                val shortsState = param2 as ShortsState

                // Frames whose video rect overlaps the visible area
                val drawingVisibleGlassFrames = ArrayList<Pair<Rect, ImageBitmap>>()
                // Each frame key is an index into videoRects; a frame whose rect is missing is
                // skipped.
                for ((key, value) in shortsState.glassFrames) {
                    val index = (key as Number).toInt()
                    val frame = value as ImageBitmap
                    val frameRect = shortsState.videoRects[index] as Rect? ?: continue
                    // The visible band runs from the scroll y to y plus the view height; with
                    // origin 1000 and height 800, a frame spanning 1700 to 2300 overlaps and is
                    // kept.
                    val originY = Float.fromBits((origin and 4294967295L).toInt())
                    val visibleBottom = Float.fromBits((viewSize and 4294967295L).toInt()) + originY
                    if (frameRect.top < visibleBottom && frameRect.bottom > originY) {
                        drawingVisibleGlassFrames.add(Pair(frameRect, frame))
                    }
                }

                val offset = scrollState.value.packedValue
                val drawContext = drawscope.drawContext
                val previousSize = drawContext.size
                drawContext.canvas.save()
                try {
                    drawContext.canvas.clipPath(flat)
                    for ((frameRect, frame) in drawingVisibleGlassFrames) {
                        val srcSize = IntSize(frame.width, frame.height)
                        // Subtracting the scroll offset turns the frame's rect into view
                        // coordinates.
                        val dstX = (frameRect.left - Float.fromBits((offset shr 32).toInt())).roundToInt()
                        val dstY = (frameRect.top - Float.fromBits((offset and 4294967295L).toInt())).roundToInt()
                        val dstWidth = (frameRect.right - frameRect.left).roundToInt()
                        val dstHeight = (frameRect.bottom - frameRect.top).roundToInt()
                        drawscope.drawImage(
                            frame,
                            IntOffset.Zero,
                            srcSize,
                            IntOffset(dstX, dstY),
                            IntSize(dstWidth, dstHeight),
                            1.0f,
                            colorFilter = GlassTone,
                            filterQuality = FilterQuality.Low,
                        )
                    }
                    // The tint is drawn over the whole area after the frames, using GlassTintBare
                    // when no frame was drawn and MenuTint otherwise.
                    val tint = if (drawingVisibleGlassFrames.isEmpty()) GlassTintBare else MenuTint
                    drawscope.drawRect(tint, alpha = 1.0f)
                } finally {
                    // Restoring in finally leaves the canvas clip and the draw size as they were,
                    // even if drawing throws.
                    drawContext.canvas.restore()
                    drawContext.size = previousSize
                }
                return unit
            }

            16 -> {
                val drawscope = input as ContentDrawScope
                drawscope.drawContent()
                val backdrop = param7 as SnapshotBackdrop

                val req = backdrop.requests

                // Like branch 4, a new layer is recorded only when requests differs from handled,
                // and the number is marked before drawing.
                if (req == backdrop.handled) return unit
                backdrop.handled = req

                // A content area under 1 pixel in width or height is not captured, though the
                // request still counts as handled.
                val bigEnough = !(drawscope.size.width < 1f) &&
                    !(drawscope.size.height < 1f)
                if (bigEnough) {
                    val ctx = param2 as GraphicsContext
                    val layer = ctx.createGraphicsLayer()
                    // The layer is a quarter size, held to at least 1 pixel per side; for example,
                    // 1080×2400 gives 270×600.
                    val scaledWidth = (drawscope.size.width * 0.25f).roundToInt()
                    val width = if (scaledWidth < 1) 1 else scaledWidth
                    val scaledHeight = (drawscope.size.height * 0.25f).roundToInt()
                    val height = if (scaledHeight < 1) 1 else scaledHeight
                    val layerSize = IntSize(width, height)
                    with(drawscope) {
                        // The content, drawn at a quarter of its size.
                        layer.record(layerSize) { scale(0.25f, 0.25f, Offset.Zero) { drawscope.drawContent() } }
                    }
                    // The request number and generation are read at draw time and passed with the
                    // layer to the capture coroutine.
                    val generation = backdrop.generation
                    (param1 as CoroutineScope).launch { captureSnapshotBackdropLayer(layer, backdrop, req, generation, ctx) }
                }
                return unit
            }

            else -> {
                val outline = param7 as Outline
                val path = param2 as Path
                val node = param1 as HighlightNode
                val called = input as DrawScope
                // The outline is drawn offset by one pixel on both axes, and finally removes that
                // offset even if drawing throws.
                called.drawContext.transform.translate(1.0f, 1.0f)
                try {
                    val canvas = called.drawContext.canvas
                    canvas.save()
                    // The outline clip goes through the reused path.
                    path.reset()
                    path.addOutline(outline)
                    canvas.clipPath(path)
                    canvas.drawOutline(outline, node.paint)
                    // Matches the save above, so the outline clip does not reach later drawing.
                    canvas.restore()
                } finally {
                    called.drawContext.transform.translate(-1.0f, -1.0f)
                }
                return unit
            }
        }
    }
}
