/*
 * Three Compose building blocks for a player screen: a full-window panel that slides down from
 * above and slides back up before it closes, a centred one-pixel-high separator, and a subscribe
 * pill with a bell half. Motion in the panel and the pill follows rememberReducedMotion. With
 * reduced motion on, slides and springs become instant snaps or zero-length tweens. In the pill,
 * the subscribed flag and channel decide whether the bell half shows and whether it is on. Those
 * two states then drive the animated corner radii, scale and colours of both halves.
 */
package com.valrenix

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material.icons.twotone.NotificationsActive
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import kotlinx.coroutines.launch

/**
 * A full-window panel: a header with a close button and the centred [topContent],
 * then [content] below it.
 */
@Composable
fun PlayerPanel(
    topInset: Dp,
    onClose: () -> Unit,
    /** Spoken name of the close button, already resolved against the strings. */
    closeLabel: String,
    /** The centred window caption. */
    topContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val reduceMotion = rememberReducedMotion()

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Slides down from above the window; with reduce-motion it is shown in place at once.
        val hiddenOffsetPx = with(density) { -maxHeight.toPx() }
        // The Animatable is remembered once, so its start value is read only on first composition.
        // For example, an 800dp-high window at density 2.5 starts the panel at -2000px. Later
        // changes to maxHeight only change the close target.
        val panelOffset = remember { Animatable(if (reduceMotion) 0f else hiddenOffsetPx) }
        // Keyed on reduceMotion, so the effect runs on entry and again whenever that setting
        // flips. Turning reduced motion on part-way through the entry replaces the spring with an
        // immediate snap.
        LaunchedEffect(reduceMotion) {
            if (reduceMotion) panelOffset.snapTo(0f)
            else panelOffset.animateTo(0f, animationSpec = spring(dampingRatio = 0.95f, stiffness = 500f))
        }

        // The offset is applied in graphicsLayer, at draw time. The Column keeps its full-size
        // layout and is only drawn shifted, so sliding never re-measures the content. The
        // background is drawn before the top padding, so the surface colour also fills the inset
        // strip.
        Column(
            Modifier
                .align(Alignment.TopCenter)
                .fillMaxSize()
                .graphicsLayer { translationY = panelOffset.value }
                .background(scheme.surface, RectangleShape)
                .padding(top = topInset),
        ) {
            Box(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
                IconButton(
                    onClick = {
                        scope.launch {
                            // With reduced motion the panel skips the slide and closes at once.
                            // Otherwise onClose waits until the panel is fully above the window.
                            // If that animateTo is cancelled, the coroutine ends with it and
                            // onClose is not reached.
                            if (!reduceMotion) {
                                panelOffset.animateTo(
                                    hiddenOffsetPx,
                                    animationSpec = spring(dampingRatio = 0.95f, stiffness = 500f),
                                )
                            }
                            onClose()
                        }
                    },
                    modifier = Modifier.align(Alignment.CenterStart),
                ) {
                    Icon(Icons.Filled.Close, contentDescription = closeLabel, tint = scheme.onSurfaceVariant)
                }
                // Centred on the whole header width, not on the space after the button, so the
                // caption stays centred in the window.
                Box(Modifier.align(Alignment.Center)) {
                    topContent()
                }
            }
            // weight(1f) gives content all the height left under the header.
            Box(Modifier.fillMaxWidth().weight(1f)) {
                content()
            }
        }
    }
}

/** A thin full-width rule, inset 18dp on each side. */
@Composable
fun MenuSeparator(color: Color) {
    // The 17dp box centres the 1dp line, leaving 8dp of space above it and 8dp below.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(17.dp)
            .padding(horizontal = 18.dp),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color),
        )
    }
}

/**
 * The subscribe pill. Once subscribed to a resolved channel, a bell half grows in
 * beside it that toggles notifications for that channel.
 */
@Composable
internal fun SubscribeWithBell(
    subscribed: Boolean,
    channel: BellChannel?,
    onSubscribe: () -> Unit,
    onMessage: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val scheme = MaterialTheme.colorScheme
    val reduceMotion = rememberReducedMotion()
    // True when the bell can be managed: subscribed and the channel resolved.
    val canManageContentTabs = subscribed && channel != null
    // Because of the short circuit, Bells.isOn is consulted only when subscribed and channel is
    // non-null. In every other case the bell counts as off.
    val bellOn = canManageContentTabs && Bells.isOn(channel?.id)
    val openOptions = rememberBellToggle(onMessage)
    val context = LocalContext.current

    // 44dp pill · 48dp ring
    val pillHeight = 44.dp
    val ringSize = 48.dp
    val ringGap = 3.dp

    // Shared sizing spring for the inner corners of both halves.
    val innerSpec: FiniteAnimationSpec<Dp> = if (reduceMotion) tween(0)
        else spring(dampingRatio = 0.6f, stiffness = 500f)
    // Unsubscribed, the pill's end corners are 22dp (half of 44dp), making a full capsule. Once
    // subscribed to a resolved channel they tighten to 7dp so the pill meets the bell half.
    val pillInner by animateDpAsState(if (canManageContentTabs) 7.dp else pillHeight / 2, innerSpec, label = "subInner")
    // Mirrors the pill: the ring's start corners are 7dp while the bell is off and round out to
    // 22dp when it is on.
    val ringStart by animateDpAsState(if (bellOn) pillHeight / 2 else 7.dp, innerSpec, label = "bellStart")

    // Bell half: grows in with scale + fade once the bell can be managed.
    val keyScale by animateFloatAsState(
        targetValue = if (canManageContentTabs) 1f else 0f,
        animationSpec = if (reduceMotion) tween(0) else spring(dampingRatio = 0.7f, stiffness = 500f),
        label = "bellKey",)

    // Bell on → primary / onPrimary; off → secondaryContainer / onSecondaryContainer.
    val ringBg by animateColorAsState(if (bellOn) scheme.primary else scheme.secondaryContainer, tween(220), label = "bellBg")
    // The colour fades use a fixed 220ms tween whether or not reduced motion is on.
    val keyTint by animateColorAsState(if (bellOn) scheme.onPrimary else scheme.onSecondaryContainer, tween(220), label = "bellInk")

    Row(
        modifier
            .height(pillHeight),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // MARK: Subscribe half
        Row(
            Modifier
                .squishOn(subscribed)
                .fillMaxHeight()
                .pressable(onClick = onSubscribe)
                .clip(RoundedCornerShape(topStart = pillHeight / 2, bottomStart = pillHeight / 2, topEnd = pillInner, bottomEnd = pillInner))
                .background(if (subscribed) scheme.secondaryContainer else scheme.onSurface, RectangleShape)
                .padding(horizontal = if (subscribed) 16.dp else 20.dp),
            horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(if (subscribed) R.string.app_subscribed else R.string.app_subscribe),
                color = if (subscribed) scheme.onSecondaryContainer else scheme.surface,
                fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1,
            )
        }
        // MARK: Bell ring
        if (keyScale > 0f) {
            Spacer(Modifier.width((ringGap * keyScale)))
            // keyScale drives the drawn scale and fade and also the space the ring takes in the
            // Row. At 0.5 the slot is 24dp wide and the gap before it is 1.5dp, so the pill beside
            // it shifts smoothly rather than jumping.
            val keyScope = Modifier
                .graphicsLayer { scaleX = keyScale; scaleY = keyScale; alpha = keyScale }
                .layout { measurable, cs ->
                    val w = (ringSize * keyScale).roundToPx()
                    // The child is measured at exactly w, whatever width it asks for later in the
                    // chain. It is placed at 0,0 and keeps its own height.
                    val p = measurable.measure(cs.copy(minWidth = w, maxWidth = w))
                    layout(w, p.height) { p.place(0, 0) }
                }
            // Taps are enabled only while canManageContentTabs holds. During the shrink after
            // unsubscribing, the ring is still visible but ignores presses.
            Box(
                keyScope
                    .fillMaxHeight()
                    .width(ringSize)
                    .squishOn(bellOn)
                    .pressable(enabled = canManageContentTabs, onClick = { openOptions { Bells.set(context, channel!!, !bellOn, onMessage) } })
                    .clip(RoundedCornerShape(topStart = ringStart, topEnd = pillHeight / 2,
                        bottomStart = ringStart, bottomEnd = pillHeight / 2))
                    .background(ringBg, RectangleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Both the symbol and its spoken description switch with bellOn, so the label
                // always matches the state shown.
                FlourishIcon(
                    /*symbol =*/ if (bellOn) Icons.TwoTone.NotificationsActive else Icons.Outlined.NotificationsNone,
                    /*description =*/ stringResource(if (bellOn) R.string.app_bell_on_description else R.string.app_bell_off_description),
                    /*active =*/ bellOn, /*style =*/ Flourish.Ring,
                    /*tint =*/ keyTint, /*size =*/ 21.dp,
                )
            }
        }
    }
}
