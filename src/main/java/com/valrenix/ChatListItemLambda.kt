package com.valrenix

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Lambda

/** Several four-argument content lambdas sharing one class; [classId] selects which body runs. */
class ChatListItemLambda(
    @JvmField val items: Any?,
    @JvmField val captured: Any?,
    @JvmField val classId: Int,
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    @OptIn(ExperimentalSharedTransitionApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // Any classId other than 0 to 3 falls to the last branch, which renders comments.
        // Item bodies (0, 3 and the last) run through the bridge with no change flags: the flags
        // they get also cover the index, which the bridge cannot tell apart, so they never skip.
        when (classId) {
            0 -> {
                val index = (p2 as Number).toInt()
                composeWith(p3, 0) {
                    // Throws if the index is outside items or the element is not a LiveMessage.
                    val message = (items as List<*>)[index] as LiveMessage
                    val modifierCompanion = Modifier
                    val rowModifier = modifierCompanion.fillMaxWidth(1.0f).padding(horizontal = 16.dp, vertical = 8.dp)
                    Row(rowModifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    val avatar = message.avatar
                    val author = message.author
                    ChannelAvatar(avatar, author, 32)
                    Spacer(modifierCompanion.width(10.dp))
                    Column(modifierCompanion.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    val bold = FontWeight.Bold
                    Text(author, fontSize = 13.sp, fontWeight = bold, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis, maxLines = 1)
                    // Only the message body takes its colour from the captured scheme; the author
                    // line keeps the default colour.
                    val onSurface = (captured as ColorScheme).onSurface
                    val fontSize = 14.sp
                    val lineHeight = 19.sp
                    val medium = FontWeight.Medium
                    Text(message.text, color = onSurface, fontSize = fontSize, fontWeight = medium, lineHeight = lineHeight)
                    }
                    }
                }
                return Unit
            }
            1 -> {
                val scope = p1 as SharedTransitionScope
                val modifier = p2 as Modifier
                composeWith(p3, p4) {
                    // The captured modifier comes first, so it wraps the one passed by the caller.
                    val combined = (items as Modifier).then(modifier)
                    Box(combined, contentAlignment = Alignment.TopStart) {
                        (captured as @Composable SharedTransitionScope.() -> Unit).invoke(scope)
                    }
                }
                return Unit
            }
            // classId 2 was Compose's own autofill request (AndroidAutofillManager), which R8
            // merged into this class; it is library code, not the app's, and is left out.
            2 -> return Unit
            3 -> {
                val index = (p2 as Number).toInt()
                composeWith(p3, 0) {
                    // Throws if the index is out of range or the element is not a CommunityPost.
                    val post = (items as List<*>)[index] as CommunityPost
                    ChannelPostCard(post, captured as ArtworkPalette)
                }
                return Unit
            }
            else -> {
                val index = (p2 as Number).toInt()
                composeWith(p3, 0) {
                    // Throws if the index is out of range or the element is not a Comment.
                    val comment = (items as List<*>)[index] as Comment
                    CommentRow(comment, captured as CommentsState)
                }
                return Unit
            }
        }
    }
}
