/*
 * Picks one of several ways to compose content by classId. Mode 0 provides TopControl dp as the
 * minimum interactive component size and composes a remembered HeaderLambda17 in mode 2 inside
 * that provider, and mode 2 calls content. Modes 1 and 2 call content directly, and modes 3 and up
 * hand content to NewPlaylistRow.
 */
package com.valrenix

import androidx.compose.material3.InteractiveComponentSizeKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Utils_jvmKt
import androidx.compose.ui.unit.Dp

class HeaderLambda17 : Function2<ComposerImpl, Int, Unit> {
    @JvmField val classId: Int
    @JvmField val content: Function2<ComposerImpl, Int, Unit>

    constructor(content: Function2<ComposerImpl, Int, Unit>, classId: Int) {
        this.classId = classId
        this.content = content
    }

    constructor(content: Function2<ComposerImpl, Int, Unit>, changed: Int, classId: Int) {
        this.classId = classId
        this.content = content
    }

    override fun invoke(p1: ComposerImpl, p2: Int) {
        when (classId) {
            // Modes 0 to 2 run their body only when shouldExecute returns true. Its first argument
            // is false only when the low two bits of p2 are 0b10, as for p2 = 2 or 6, and true for
            // p2 = 0, 1 or 3.
            0 ->
                if (p1.shouldExecute((p2 and 0b11) != 0b10, p2 and 1)) {
                    // Shrinks the minimum interactive size for the wrapped controls
                    AnchoredGroupPath.CompositionLocalProvider(
                        InteractiveComponentSizeKt.LocalMinimumInteractiveComponentSize.`defaultProvidedValue$runtime_release`(
                            Dp(TopControl),
                        ),
                        Utils_jvmKt.rememberComposableLambda(1273010637, HeaderLambda17(content, 2), p1),
                        p1,
                        56,
                    )
                } else {
                    p1.skipToGroupEnd()
                }

            1 ->
                if (p1.shouldExecute((p2 and 0b11) != 0b10, p2 and 1)) {
                    // content receives 0 as its flags, not p2.
                    content.invoke(p1, 0)
                } else {
                    p1.skipToGroupEnd()
                }

            2 ->
                if (p1.shouldExecute((p2 and 0b11) != 0b10, p2 and 1)) {
                    content.invoke(p1, 0)
                } else {
                    p1.skipToGroupEnd()
                }

            // Modes 3 and higher ignore p2 and always pass updateChangedFlags(1) to
            // NewPlaylistRow.
            3 ->
                {
                    val `$composer`: ComposerImpl = p1
                    NewPlaylistRow(
                        content,
                        `$composer`,
                        AnchoredGroupPath.updateChangedFlags(1),
                    )
                }

            else ->
                {
                    NewPlaylistRow(
                        content,
                        p1,
                        AnchoredGroupPath.updateChangedFlags(1),
                    )
                }
        }
    }
}
