/*
 * Bundles unrelated one-argument function bodies in one class and picks the body by
 * switching_field on every invoke call. Callers cast an instance to the function type they need,
 * and each branch casts the argument back, so an argument of the wrong type throws
 * ClassCastException. For captions, branch 0 builds a CaptionWord and decodes entities through a
 * new instance with branch 9, while branches 6, 7 and 8 are used by the cue parser to filter
 * words, take their text and trim lines.
 */
package com.valrenix

import android.content.Context
import android.view.TextureView

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

import kotlin.random.Random

import kotlinx.coroutines.CoroutineDispatcher

import org.schabi.newpipe.extractor.stream.AudioStream
import org.schabi.newpipe.extractor.stream.VideoStream

// Shared single-argument lambdas; switching_field selects the body.
class Srv3ExternalSyntheticLambda0(@JvmField val switching_field: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Any switching_field outside 0 to 20 falls to the last branch, which returns the argument
        // if it is a CoroutineDispatcher and null otherwise.
        return when (switching_field) {
            0 -> {
                // One <s> segment of a cue as a timed word.
                val it = obj as MatchResult
                val attrs = Srv3.attributes(it.groupValues[1])
                val startText = attrs["t"]
                // A missing or non-numeric t gives a start of 0 rather than dropping the word.
                val start = startText?.toLongOrNull() ?: 0L
                // A self-closing <s/> leaves group 2 empty, which gives a word with empty text
                // that branch 6 later drops.
                val body = it.groupValues[2]
                // Tags are stripped before entities are decoded, so an encoded &lt;b&gt; stays as
                // literal text.
                val stripped = Srv3.tag.replace(body, "")
                val decoded = Srv3.entity.replace(
                    stripped,
                    Srv3ExternalSyntheticLambda0(9) as (MatchResult) -> CharSequence,
                )
                // Example: <s t="120">Hi&amp;</s> yields CaptionWord("Hi&", 120).
                CaptionWord(decoded, start)
            }
            1 -> (obj as VideoStream).fps
            2 -> {
                (obj as GraphicsLayerScope).alpha = 0.55f
                Unit
            }
            3 -> Unit
            4 -> {
                (obj as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
                Unit
            }
            // Formatting a Byte with x treats it as unsigned, so (-1).toByte() gives "ff" and 10
            // gives "0a".
            5 -> "%02x".format(obj as Byte)
            6 -> (obj as CaptionWord).text.isNotBlank()
            7 -> (obj as CaptionWord).text
            8 -> (obj as String).trim()
            9 -> {
                // Decodes one XML entity; unknown numeric forms are kept as written.
                val result = obj as MatchResult
                when (val token = result.groupValues[1]) {
                    "amp" -> "&"
                    "lt" -> "<"
                    "gt" -> ">"
                    "quot" -> "\""
                    "apos" -> "'"
                    else -> {
                        // "#x41" is read as hex 0x41 and gives "A", and "#65" is read as decimal;
                        // a number too large for Int stays as written, while a value beyond the
                        // Unicode range makes Character.toChars throw.
                        val code = if (token.startsWith("#x")) token.drop(2).toIntOrNull(16)
                        else token.drop(1).toIntOrNull()
                        code?.let { String(Character.toChars(it)) } ?: result.value
                    }
                }
            }
            10 -> Unit
            // Wraps the text in a first-strong isolate.
            11 -> "\u2068" + (obj as String) + "\u2069"
            12 -> {
                // Registers the new view as SharedVideoTexture.host first and then reattaches any
                // existing texture; runCatching swallows a failure of setSurfaceTexture, so the
                // view is still set up and returned.
                val textureView = TextureView(obj as Context)
                SharedVideoTexture.host = textureView
                val texture = SharedVideoTexture.texture
                if (texture != null) {
                    runCatching { textureView.setSurfaceTexture(texture) }
                }
                textureView.setSurfaceTextureListener(SharedTextureListener(textureView))
                textureView.addOnAttachStateChangeListener(AttachStateListener(textureView))
                textureView
            }
            // The onDispose of the theme's SystemBars effect (R8's ThemeKt$SystemBars...onDispose$1,
            // id 3). That class is not in the project and nothing calls this id, so it disposes
            // nothing.
            13 -> object : DisposableEffectResult {
                override fun dispose() = Unit
            }
            14 -> (obj as VideoStream).height.toString()
            15 -> {
                val a = obj as AudioStream
                a.itag.toString() + "/" + a.format + "/" + a.deliveryMethod + "/url=" + a.isUrl + "/" + a.audioTrackType
            }
            16 -> {
                (obj as ContentDrawScope).drawContent()
                Unit
            }
            17 -> ContentTransform(fadeIn(), fadeOut())
            // Random value in [65536, Int.MAX_VALUE].
            18 -> Random.nextInt(2147418112) + 65536
            19 -> obj == null
            20 -> {
                // Non-blank text gets a two-space prefix, blank text of length 0 or 1 becomes
                // exactly two spaces, and longer blank text is returned unchanged, so the result
                // is never shorter than two characters.
                val it7 = obj as String
                if (it7.isBlank()) {
                    if (it7.length < 2) "  " else it7
                } else {
                    "  " + it7
                }
            }
            else -> obj as? CoroutineDispatcher
        }
    }
}
