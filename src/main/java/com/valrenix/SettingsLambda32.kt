/*
 * Keeps the captured values of one of two composable bodies in shared untyped fields and, when the
 * composer invokes it, casts them back to the types its constructor supplied. Each public
 * constructor fixes classId, so the casts in invoke only line up with the slots that same
 * constructor filled.
 */
package com.valrenix

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BugReport
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

/** Composable lambda: [classId] 0 draws the bug report settings row, 1 draws the search filter choices. */
class SettingsLambda32 private constructor(val title: String, val subtitleOrOptions: Any?, val scopeOrContent: Any?, val contextOrDismiss: Any?, val stateOrSelect: Any?, val textOrSelected: Any?, val classId: Int) : Function2<Composer, Int, Unit> {

    /**
     * Slots are filled in argument order, and branch 0 of invoke reads them back as these same
     * types.
     */
    constructor(title: String, subtitle: String, scope: CoroutineScope, context: Context, state: PlayerState, text: String) : this(title, subtitle, scope, context, state, text, classId = 0)

    /**
     * Arguments are stored out of order: content goes to scopeOrContent, onDismiss to
     * contextOrDismiss, onSelect to stateOrSelect and selected to textOrSelected, while the last
     * parameter is not stored.
     */
    constructor(title: String, options: List<Any?>, selected: Any?, content: (Any?, Any?, Any?) -> Unit, onDismiss: () -> Unit, onSelect: (Any?) -> Unit, ignored: Int) : this(title, options, content, onDismiss, onSelect, selected, classId = 1)

    override fun invoke(composer: Composer, changed: Int): Unit {
        when (classId) {
            0 -> composeWith(composer, changed) {
                val icon = Icons.Rounded.BugReport
                val scope = scopeOrContent as CoroutineScope
                val context = contextOrDismiss as Context
                val state = stateOrSelect as PlayerState
                val text = textOrSelected as String
                // A change to any of the four inputs rebuilds the click handler.
                val onClick = remember(scope, context, state, text) { ScreensLambda27(scope, context, text, state, 5) }
                // The row gets a fresh forwarding lambda, but the remembered handler behind it
                // keeps the same instance until one of its keys changes.
                SettingsRow(icon, title, subtitleOrOptions as String, onClick = { onClick() })
            }
            else -> composeWith(composer, 24577) {
                @Suppress("UNCHECKED_CAST")
                FilterChoices(title, subtitleOrOptions as List<Any?>, textOrSelected, scopeOrContent.asComposable<@Composable (Any?) -> String>(), contextOrDismiss as () -> Unit, stateOrSelect as (Any?) -> Unit)
            }
        }
    }
}
