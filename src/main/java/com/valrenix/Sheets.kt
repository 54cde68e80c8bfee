/*
 * Compose pieces for the player's bottom sheets and the appearance settings, reading shared state
 * from PlayerState, ThemeSettings and LiquidGlassSetting. The queue card and queue sheet keep the
 * last queue contents on screen while exit animations run, then let them go. QueueCard drives
 * SlideAway's measure and placement with Animatable values, so the card slides and shrinks without
 * recomposing its content. The new-playlist editor reports a trimmed title and a privacy value
 * through a callback. privacyLabel maps privacy strings to string resources for both the privacy
 * picker and the playlist choice rows.
 */
package com.valrenix

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SnapSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

val SheetHandleHeight = 48.dp

/**
 * Critically damped, since a damping ratio of 1 gives no overshoot, so the width never bounces
 * past zero. Its threshold of 0.0005 matches the slide Animatable it drives in QueueCard.
 */
val QueueCloseSpec = SpringSpec(dampingRatio = 1f, stiffness = 400f, visibilityThreshold = 0.0005f)

/** Appearance section: the Liquid Glass toggle where supported, then the theme mode picker. */
@Composable
fun AppearanceSettings() {
    val c = MaterialTheme.colorScheme
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text("Appearance", fontFamily = RoundedHeavy, fontWeight = FontWeight.ExtraBold, fontSize = 18.sp)
        Spacer(Modifier.height(10.dp))

        // The Liquid Glass row and the 14dp gap after it are both left out where glass is
        // unsupported, so the pills then follow the title directly.
        if (isGlassSupported()) {
            SettingSwitchRow(
                checked = LiquidGlassSetting.enabled,
                onCheckedChange = LiquidGlassSetting::set,
            )
            Spacer(Modifier.height(14.dp))
        }

        // Theme preference: three pills.
        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Each pair is the stored mode value and its on-screen label. A pill is selected when
            // ThemeSettings.mode equals that value, so an unrecognised mode leaves no pill
            // highlighted.
            listOf("system" to "System", "light" to "Light", "dark" to "Dark").forEach { (mode, label) ->
                val sel = ThemeSettings.mode == mode
                // Corner radius of the pill: 18dp when selected, 10dp otherwise, so the chosen
                // pill looks rounder.
                val until = if (sel) 18.dp else 10.dp
                Box(
                    Modifier
                        .pressable(onClick = { SheetAction(mode, 0)() })
                        .clip(RoundedCornerShape(until))
                        .background(if (sel) c.secondaryContainer else c.surfaceContainerHighest, RectangleShape)
                        .padding(horizontal = 16.dp, vertical = 9.dp),
                ) {
                    Text(label, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = if (sel) c.onSecondaryContainer else c.onSurfaceVariant, softWrap = false, maxLines = 1)
                }
            }
        }
    }
}

@Composable
fun NewPlaylistRow(onCreate: (title: String, privacy: String) -> Unit) {
    val c = MaterialTheme.colorScheme
    val creating = remember { mutableStateOf(false) }
    if (!creating.value) {
        OptionRow(SfIcons.Add) { creating.value = true }
        return
    }
    val nameVal = remember { mutableStateOf("") }
    val privacyVal = remember { mutableStateOf("PRIVATE") }
    val focus = LocalFocusManager.current
    val kb = LocalSoftwareKeyboardController.current
    val host = LocalView.current
    val focusReq = remember { FocusRequester() }

    // Shared by the Enter key, the IME Done action and the Create button. A blank or
    // whitespace-only name does nothing, and a name like "  Mix " is reported as "Mix".
    fun create() {
        val title = nameVal.value.trim()
        if (title.isEmpty()) return
        // Focus is cleared and the keyboard hidden before the editor collapses, so the keyboard is
        // not left showing over a field that is about to leave composition.
        focus.clearFocus(true)
        kb?.hide()
        // Dismiss the IME once more after the focus change has settled.
        host.postDelayed({
            host.context.getSystemService(InputMethodManager::class.java)
                ?.hideSoftInputFromWindow(host.windowToken, 0)
        }, 120L)
        onCreate(title, privacyVal.value)
        creating.value = false
    }

    // Runs once each time the editor enters composition, putting the cursor in the name field so
    // typing can start at once.
    LaunchedEffect(Unit) { focusReq.requestFocus() }

    Column(
        Modifier.fillMaxWidth().padding(horizontal = PageGutter, vertical = 8.dp),
    ) {
        // Name field in a 56dp pill container
        Box(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clip(CircleShape)
                .background(c.surfaceContainerHigh, RectangleShape)
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The placeholder is drawn under the field in the same Box and shows only while the
            // name is empty.
            if (nameVal.value.isEmpty()) {
                Text(stringResource(R.string.ui_playlist_name), color = c.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
            BasicTextField(
                value = nameVal.value,
                onValueChange = { nameVal.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusReq)
                    .onPreviewKeyEvent { event ->
                        if (event.key == Key.Enter && event.type == KeyEventType.KeyDown) {
                            create()
                            true
                        } else {
                            false
                        }
                    },
                textStyle = OwnDirectionText.merge(
                    TextStyle(color = c.onSurface, fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { create() }),
                singleLine = true,
                cursorBrush = SolidColor(c.primary),
            )
        }
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(
                Modifier.weight(1f).horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The same three strings privacyLabel maps, so the non-null assertion below finds
                // a resource for each pill.
                listOf("PRIVATE", "UNLISTED", "PUBLIC").forEach { p ->
                    val sel = privacyVal.value == p
                    val until = if (sel) 18.dp else 10.dp
                    Box(
                        Modifier
                            .pressable(onClick = { privacyVal.value = p })
                            .clip(RoundedCornerShape(until))
                            .background(if (sel) c.secondaryContainer else c.surfaceContainerHighest, RectangleShape)
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                    ) {
                        Text(stringResource(privacyLabel(p)!!), fontSize = 13.sp, fontWeight = FontWeight.Bold, color = if (sel) c.onSecondaryContainer else c.onSurfaceVariant)
                    }
                }
            }
            Spacer(Modifier.width(8.dp))
            // Matches create's trim check: a name of only spaces leaves the button disabled and
            // drawn at 38% alpha.
            val enabled = nameVal.value.isNotBlank()
            Box(
                Modifier
                    .pressable(enabled = enabled, onClick = ::create)
                    .clip(CircleShape)
                    .background(c.primary, RectangleShape)
                    .graphicsLayer { alpha = if (enabled) 1f else 0.38f }
                    .padding(horizontal = 18.dp, vertical = 9.dp),
            ) {
                Text(stringResource(R.string.ui_create), fontSize = 14.sp, fontWeight = FontWeight.Bold, color = c.onPrimary)
            }
        }
    }
}

@Composable
fun OptionRow(icon: ImageVector, onClick: () -> Unit) {
    val c = MaterialTheme.colorScheme
    Row(
        Modifier
            .fillMaxWidth()
            .pressable(pressedScale = 0.98f, onClick = onClick)
            .padding(horizontal = PageGutter, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = c.onSurface)
        Spacer(Modifier.width(18.dp))
        Text("New playlist", fontWeight = FontWeight.SemiBold, fontSize = 16.sp)
    }
}

@Composable
internal fun PlaylistChoiceRow(
    choice: PlaylistChoice,
    onClick: () -> Unit,
) {
    val c = MaterialTheme.colorScheme
    // A null contains counts as not saved, the same as false.
    val selected = choice.contains == true
    Row(
        Modifier
            .fillMaxWidth()
            .pressable(pressedScale = 0.98f, onClick = onClick)
            .padding(horizontal = PageGutter, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The "WL" id gets the clock icon; every other id gets the playlist icon.
        Icon(if (choice.id == "WL") SfIcons.Clock else SfIcons.PlaylistPlay, null, tint = c.onSurface)
        Spacer(Modifier.width(18.dp))
        Column(Modifier.weight(1f)) {
            Text(choice.title, fontWeight = FontWeight.SemiBold, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            privacyLabel(choice.privacy)?.let {
                Text(stringResource(it), color = c.onSurfaceVariant, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        Spacer(Modifier.width(12.dp))
        // Filled circle with a check mark while the video is saved.
        val reduced = rememberReducedMotion()
        // The circle's fill fades between primary and the neutral container over 200 ms, or jumps
        // at once under reduced motion.
        val fill by animateColorAsState(
            targetValue = if (selected) c.primary else c.surfaceContainerHighest,
            animationSpec = if (reduced) SnapSpec() else tween(200),
            label = "choiceFill",
        )
        // Checking uses an underdamped spring (damping 0.45), so check overshoots past 1 before
        // settling. Unchecking uses a 140 ms exit tween with no overshoot.
        val check by animateFloatAsState(
            targetValue = if (selected) 1f else 0f,
            animationSpec = if (reduced) SnapSpec()
                else if (selected) spring(dampingRatio = 0.45f, stiffness = 650f)
                else tween(140, easing = Motion.Exit),
            label = "choiceCheck",
        )
        Box(
            Modifier
                .size(26.dp)
                .squishOn(selected)
                .clip(CircleShape)
                .background(fill, RectangleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The check icon leaves composition once check reaches 0, so an unchecked row draws
            // only the circle.
            if (check > 0f) {
                Icon(
                    SfIcons.Check,
                    "Saved",
                    Modifier
                        .size(18.dp)
                        .graphicsLayer {
                            // Alpha is clamped because the spring's overshoot above 1 is not a
                            // valid alpha, while the scale keeps the overshoot for a pop effect.
                            alpha = check.coerceIn(0f, 1f)
                            scaleX = check
                            scaleY = check
                        },
                    tint = c.onPrimary,
                )
            }
        }
    }
}

/** Holds the last item through the slide animation. */
@Composable
fun QueueCard(state: PlayerState, onOpen: () -> Unit) {
    val c = MaterialTheme.colorScheme
    val queue = state.queue
    // The last front item with the queue size at that time. It is kept so the card has something
    // to draw while its exit animation runs.
    val retained = remember { mutableStateOf(queue.firstOrNull()?.let { it to queue.size }) }
    LaunchedEffect(queue) {
        // Only a non-empty queue updates the retained pair, so emptying the queue leaves the last
        // item in place.
        queue.firstOrNull()?.let { retained.value = it to queue.size }
    }

    val hidden = queue.isEmpty()
    // Uses the live queue when it has items, else the retained pair, else composes nothing. The
    // third case happens after the exit animation clears the retained pair.
    val (item, size) = queue.firstOrNull()?.let { it to queue.size } ?: retained.value ?: return

    // The second argument to each Animatable is its visibility threshold: 0.01 for the slide-out
    // fraction, 0.0005 for the width fraction.
    val collapse = remember { Animatable(0f, 0.01f) }
    val slide = remember { Animatable(1f, 0.0005f) }

    // The exit runs in order: content slides fully left (collapse to 1), then the width shrinks to
    // 0 with QueueCloseSpec, and only then is the retained item dropped. If the queue refills,
    // both values snap back and the card reappears at full size.
    LaunchedEffect(hidden) {
        if (hidden) {
            collapse.animateTo(1f)
            slide.animateTo(0f, QueueCloseSpec)
            retained.value = null
        } else {
            collapse.snapTo(0f)
            slide.snapTo(1f)
        }
    }

    // The lambdas read the Animatable values inside SlideAway's measure and placement, so each
    // animation frame re-runs layout rather than recomposing the card.
    SlideAway(
        onHidden = { collapse.value },
        onDisappear = { slide.value },
    ) {
        queueCardContent(hidden, onOpen, c, item, state, size)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QueueSheet(state: PlayerState, onDismiss: () -> Unit) {
    val c = MaterialTheme.colorScheme
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // When non-null, a copy of the queue shown in place of the live one. The shown code only
    // resets it, once the empty fade finishes.
    val cleared = remember { mutableStateOf<List<VideoItem>?>(null) }
    val fade = remember { Animatable(0f, 0.01f) }
    val displayed = cleared.value ?: state.queue
    // Starts at 1 when the sheet opens on an empty queue, so the empty state shows at once without
    // animating in.
    val emptyFade = remember { Animatable(if (state.queue.isEmpty()) 1f else 0f, 0.0005f) }

    // Re-runs only when emptiness flips. The held copy is released after the fade completes, not
    // at its start.
    LaunchedEffect(state.queue.isEmpty()) {
        emptyFade.animateTo(if (state.queue.isEmpty()) 1f else 0f)
        cleared.value = null
    }

    // The Clear action is fully visible only with a non-empty live queue and no held copy. It
    // fades out while a held list is displayed.
    val clearAlpha = animateFloatAsState(
        targetValue = if (cleared.value == null && state.queue.isNotEmpty()) 1f else 0f,
        label = "clearAlpha",
    )

    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = c.surfaceContainerLow) {
        queueSheetContent(emptyFade, c, clearAlpha, state, listState, scope, fade, cleared, displayed, onDismiss)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SaveToPlaylistSheet(state: PlayerState, item: VideoItem, inset: Dp) {
    val c = MaterialTheme.colorScheme
    // Keyed on state, so the sheet keeps the same dismiss callback across recompositions unless
    // the PlayerState instance changes.
    val close = remember(state) { state::closePlaylists }

    ModalBottomSheet(
        onDismissRequest = close,
        // Opens fully expanded, with no half-expanded stop.
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = c.surfaceContainerLow,
        scrimColor = Color.Transparent,
    ) {
        SheetContent(inset, state, item, c)
    }
}

/** Title + explanation with a trailing switch on LTR, leading on RTL. */
@Composable
fun SettingSwitchRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    val c = MaterialTheme.colorScheme
    val shapes = ExpressiveShapes
    // Direction comes from the first locale of the current configuration and is recomputed only
    // when that locale changes.
    val locale = LocalConfiguration.current.locales[0]
    val rtl = remember(locale) {
        TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
    }

    val switchWithIcon = @Composable {
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedTrackColor = c.primary),
        )
    }

    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // In an RTL locale the switch is composed before the text with a 14dp gap; otherwise it
        // comes after the text with no spacer.
        if (rtl) {
            switchWithIcon()
            Spacer(Modifier.width(14.dp))
        }
        Column(Modifier.weight(1f)) {
            Text("Liquid Glass", fontFamily = RoundedHeavy, fontWeight = FontWeight.ExtraBold, fontSize = 18.sp)
            Text("Frosted, refractive bar that samples the page behind it", color = c.onSurfaceVariant, fontSize = 13.sp)
        }
        if (!rtl) switchWithIcon()
    }
}

/**
 * Brief status pill. `null` text keeps it mounted so the fade **out**
 * animates too.
 */
@Composable
fun SheetMessage(text: String?, modifier: Modifier) {
    val c = MaterialTheme.colorScheme
    val reduced = rememberReducedMotion()
    // Hold the last message so it can fade out after the caller clears it.
    val held = remember { arrayOfNulls<String>(1) }
    // The slot is only ever overwritten, never cleared, so it keeps the last non-null message.
    if (text != null) held[0] = text

    val shown by animateFloatAsState(
        targetValue = if (text != null) 1f else 0f,
        animationSpec = when {
            reduced -> SnapSpec()
            // Appearing uses a slightly bouncy spring; disappearing uses a 180 ms exit tween.
            text != null -> spring(dampingRatio = 0.7f, stiffness = 520f)
            else -> tween(180, easing = Motion.Exit)
        },
        label = "sheetMessage",
    )

    // Nothing shows if no message has ever been given.
    val message = held[0] ?: return
    // Once the fade-out reaches exactly 0 with no new text, the pill leaves composition. A new
    // text makes shown animate up again, so the pill reappears.
    if (shown == 0f && text == null) return

    Box(
        modifier
            .graphicsLayer {
                alpha = shown
                // Scale runs from 90% to 100% with the fade, e.g. shown 0.5 gives 0.95.
                scaleX = 0.9f + 0.1f * shown
                scaleY = 0.9f + 0.1f * shown
            }
            .clip(CircleShape)
            .background(c.inverseSurface, RectangleShape)
            .padding(horizontal = 18.dp, vertical = 11.dp),
    ) {
        Text(message, color = c.inverseOnSurface, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Measures [content] at full size, reports a width scaled by [onDisappear]
 * and shifts the content by [onHidden] of its width.
 */
@Composable
fun SlideAway(
    onHidden: () -> Float,
    onDisappear: () -> Float = { 1f },
    content: @Composable () -> Unit,
) {
    val measurePolicy = remember(onHidden, onDisappear) {
        MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints) }
            // With no children, both sizes fall back to 0, giving an empty zero-size layout.
            val full = placeables.maxOfOrNull { it.width } ?: 0
            val height = placeables.maxOfOrNull { it.height } ?: 0
            // E.g. a 400px-wide child with onDisappear 0.25 reports a width of 100px. The child is
            // still measured and placed at its full 400px width.
            val width = (full * onDisappear()).roundToInt().coerceAtLeast(0)
            layout(width, height) {
                // onHidden 0.5 on a 400px child places it at x = -200, half out of view.
                // placeRelative mirrors this offset in RTL layouts.
                val x = (-full * onHidden()).roundToInt()
                placeables.forEach { it.placeRelative(x, 0) }
            }
        }
    }
    Layout(
        content = content,
        modifier = Modifier,
        measurePolicy = measurePolicy,
    )
}

/**
 * The queue sheet's content: header with Clear, the queue list and the empty text; the body is
 * [SheetsKtExternalSyntheticLambda10].
 */
@Composable
private fun ColumnScope.queueSheetContent(
    emptyFade: Animatable<Float, AnimationVector1D>,
    c: ColorScheme,
    clearAlpha: State<Float>,
    state: PlayerState,
    listState: LazyListState,
    scope: CoroutineScope,
    fade: Animatable<Float, AnimationVector1D>,
    cleared: MutableState<List<VideoItem>?>,
    displayed: List<VideoItem>,
    onDismiss: () -> Unit,
) = SheetsKtExternalSyntheticLambda10(emptyFade, c, clearAlpha, state, listState, scope, fade, cleared, displayed, onDismiss)
    .invoke(this, currentComposer, 0)

/** The "Up next" card: the queue's front video and how many wait; tapping it opens the queue. */
@Composable
private fun queueCardContent(hidden: Boolean, onOpen: () -> Unit, c: ColorScheme, item: VideoItem, state: PlayerState, size: Int) {
    Row(
        Modifier
            .padding(horizontal = PageGutter, vertical = 6.dp)
            .fillMaxWidth()
            .pressable(enabled = !hidden, pressedScale = 0.98f, onClick = onOpen)
            .clip(RoundedCornerShape(18.dp))
            .background(c.surfaceContainerHigh, RectangleShape)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Thumbnail(item.thumbnail, Modifier.width(96.dp).aspectRatio(16f / 9f), 10, item.id)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // size is the queue length captured with the item, so during the exit it still shows
            // the count from before the queue emptied.
            Text("Up next · $size in queue", color = c.onSurfaceVariant, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(item.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        Spacer(Modifier.width(8.dp))
        Icon(SfIcons.ChevronRight, null, Modifier.size(16.dp), tint = c.onSurfaceVariant)
    }
}

/**
 * Any other value, including null, gives null. PlaylistChoiceRow then shows no privacy line, while
 * the picker's non-null assertion relies on using only these three keys.
 */
fun privacyLabel(p: String?): Int? = when (p) {
    "PRIVATE" -> R.string.ui_privacy_private
    "UNLISTED" -> R.string.ui_privacy_unlisted
    "PUBLIC" -> R.string.ui_privacy_public
    else -> null
}
