/*
 * Renders one of two settings rows, picked by which public constructor built the object. One is a
 * row whose click opens detail through openUrl. The other is a toggle bound to
 * ShortsSetting.enabled that calls setShortsEnabled.
 */
package com.valrenix

import android.content.Context
import androidx.compose.runtime.Composable
import com.valrenix.icons.SfIcons

class SettingsLambda11 private constructor(private val label: String, private val context: Context,
    private val detail: String, private val classId: Int) {

    /**
     * Passing context before detail sets classId 0, the link row.
     */
    constructor(label: String, context: Context, detail: String) : this(label, context, detail, 0)

    /**
     * Passing detail before context sets classId 1. Any classId other than 0 renders the toggle.
     */
    constructor(label: String, detail: String, context: Context) : this(label, context, detail, 1)

    @Composable fun invoke() {
        when (classId) {
            0 -> {
                // remember is keyed on context and detail, so the same click lambda is kept across
                // recompositions until either one changes.
                SettingsRow(
                    icon = SfIcons.Language,
                    label = label,
                    onClick = androidx.compose.runtime.remember(context, detail) { { openUrl(context, detail) } }
                )
            }
            else -> {
                ToggleRow(
                    icon = SfIcons.Shorts, title = label, subtitle = detail,
                    checked = ShortsSetting.enabled,
                    false,
                    onChange = androidx.compose.runtime.remember(context) { { it: Boolean -> setShortsEnabled(context, it) } }
                )
            }
        }
    }
}
