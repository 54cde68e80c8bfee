/*
 * Provides one function class whose behaviour is fixed by an integer chosen at construction, so a
 * single type can stand in for many one-argument lambdas. invoke casts its argument to the type
 * that branch needs and returns a string, a float, the argument itself or Unit. A mismatched
 * argument throws ClassCastException. The float branches either pass the value through
 * adaptedArtworkSaturation with two bounds, clamp it, or ignore it and return a constant.
 */
package com.valrenix

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsConfiguration
import coil.compose.AsyncImagePainter

/** Small single-argument lambdas, selected by [classId]. */
class AccountLambda0(private val classId: Int) : (Any?) -> Any? {
    /**
     * Branches 3 and 4 print a byte as two lowercase hex digits, treating negatives as unsigned,
     * so byte -1 becomes "ff".
     */
    override fun invoke(o: Any?): Any? = when (classId) {
        0 -> {
            val entry = o as Map.Entry<*, *>
            "${entry.key}=${entry.value}"
        }
        1 -> {
            o as Placeable.PlacementScope
            Unit
        }
        2 -> o as AsyncImagePainter.State
        3 -> "%02x".format(o as Byte)
        4 -> "%02x".format(o as Byte)
        5 -> o as Float
        // The clamp turns 0.5 into 0.44 and 0.1 into 0.3.
        6 -> (o as Float).coerceIn(0.3f, 0.44f)
        7 -> adaptedArtworkSaturation(o as Float, 0.22f, 0.55f)
        8 -> {
            o as Float
            0.34f
        }
        9 -> {
            o as Float
            0.26f
        }
        10 -> adaptedArtworkSaturation(o as Float, 0.38f, 0.74f)
        11 -> {
            o as Float
            0.32f
        }
        12 -> adaptedArtworkSaturation(o as Float, 0.34f, 0.72f)
        13 -> {
            o as Float
            0.4f
        }
        14 -> adaptedArtworkSaturation(o as Float, 0.55f, 1.0f)
        15 -> (o as Float).coerceIn(0.62f, 0.78f)
        16 -> {
            val value = o as Float
            // Only values below 0.12 are raised, so 0.05 becomes 0.14, while 0.12 and above pass
            // through unchanged.
            if (value < 0.12f) 0.14f else value
        }
        17 -> adaptedArtworkSaturation(o as Float, 0.22f, 0.5f)
        18 -> {
            o as Float
            0.8f
        }
        19 -> adaptedArtworkSaturation(o as Float, 0.34f, 0.72f)
        20 -> adaptedArtworkSaturation(o as Float, 0.14f, 0.5f)
        21 -> {
            o as Float
            0.91f
        }
        22 -> adaptedArtworkSaturation(o as Float, 0.12f, 0.46f)
        23 -> (o as Float).coerceIn(0.78f, 0.9f)
        24 -> adaptedArtworkSaturation(o as Float, 0.14f, 0.5f)
        25 -> {
            o as Float
            0.83f
        }
        26 -> adaptedArtworkSaturation(o as Float, 0.55f, 1.0f)
        27 -> {
            o as SemanticsConfiguration
            Unit
        }
        28 -> {
            val scope = o as ReusableGraphicsLayerScope
            scope.alpha = 1.0f
            // Offscreen compositing renders the layer into its own buffer, so blend modes drawn
            // inside it mix with the layer's own pixels rather than whatever lies beneath.
            scope.compositingStrategy = CompositingStrategy.Offscreen
            Unit
        }
        else -> {
            val scope = o as ContentDrawScope
            scope.drawContent()
            // SrcIn keeps the coverage and alpha of what drawContent painted but replaces its
            // colour with white.
            scope.drawRect(Color.White, blendMode = BlendMode.SrcIn)
            Unit
        }
    }
}
