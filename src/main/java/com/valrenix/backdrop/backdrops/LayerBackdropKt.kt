@file:JvmName("LayerBackdropKt")

package com.valrenix.backdrop.backdrops

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.rememberGraphicsLayer

/**
 * A single shared instance keeps the default argument the same reference across calls, so the
 * remember key below stays stable.
 */
private val DefaultOnDraw: ContentDrawScope.() -> Unit = { drawContent() }

/**
 * A [Modifier] which makes this layout the source of the specified [backdrop].
 *
 * @param backdrop The [LayerBackdrop] whose source is this layout.
 * @return A [Modifier] with the backdrop element added.
 */
fun Modifier.layerBackdrop(backdrop: LayerBackdrop): Modifier = then(LayerBackdropElement(backdrop))

/**
 * Creates and remembers a [LayerBackdrop] instance.
 *
 * @param onDraw Drawing lambda stored in the backdrop. Defaults to
 *   [DefaultOnDraw].
 * @return A [LayerBackdrop] instance that is remembered across recompositions.
 */
@Composable
fun rememberLayerBackdrop(onDraw: ContentDrawScope.() -> Unit = DefaultOnDraw): LayerBackdrop {
    val graphicsLayer = rememberGraphicsLayer()
    // A new onDraw lambda instance yields a new backdrop. The element's update then clears the old
    // backdrop's coordinates.
    return remember(graphicsLayer, onDraw) { LayerBackdrop(graphicsLayer, onDraw) }
}
