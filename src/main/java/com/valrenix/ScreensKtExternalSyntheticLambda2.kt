/*
 * Composes one of two sign-in layouts, chosen by kind, inside composeWith using the composer
 * arguments p1 and p2, while the receiver p0 is unused. Both layouts end in the same "Sign in with
 * Google" pill that calls onSignIn, so only the text and framing around it differ. Each branch
 * returns Unit on its own.
 */
package com.valrenix

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrenix.icons.SfIcons

/** Sign-in prompts: kind 0 is the library prompt, any other kind the subscriptions empty state. */
class ScreensKtExternalSyntheticLambda2(
    @JvmField val kind: Int,
    @JvmField val onSignIn: Function0<*>
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        // kind is fixed at construction, so one instance always composes the same layout.
        when (kind) {
            0 -> {
                // Library prompt: a muted semibold hint inside horizontal page gutters and 16.dp
                // of vertical padding, then a 12.dp gap before the pill.
                composeWith(p1, p2) {
                    Column(Modifier.padding(horizontal = PageGutter, vertical = 16.dp)) {
                    Text("Sign in for Watch later, liked videos and playlists.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(12.dp))
                    PillButton("Sign in with Google", onSignIn as () -> Unit)
                    }
                }
                return Unit
            }
            else -> {
                // Subscriptions empty state: the icon, title and body text are fixed, and the
                // trailing lambda fills the action slot.
                composeWith(p1, p2) {
                    // The action slot holds the sign-in pill wrapping onSignIn (ActionButtonLambda
                    // kind 3).
                    EmptyState(SfIcons.Subscriptions,
                            "Your subscriptions",
                            "Sign in with Google to see new videos from the channels you follow.") {
                            PillButton("Sign in with Google", onSignIn as () -> Unit)
                    }
                }
                return Unit
            }
        }
    }
}
