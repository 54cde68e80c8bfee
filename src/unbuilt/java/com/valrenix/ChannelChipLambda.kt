/*
 * Re-invokes one of two composables, GlassChip or the floating tab bar's Tab, with arguments
 * captured at construction, reading the Composer from its first argument and ignoring the second.
 * Each constructor fixes kind and stores its arguments into shared fields whose meaning changes
 * with kind. Before each call the changed flags are OR-ed with 1 and passed through
 * updateChangedFlags, while defaults goes through unchanged.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.valrenix.floatingtabbar.Tab

class ChannelChipLambda : Function2<Any?, Any?, Unit> {
    val kind: Int
    /**
     * Holds a String for a chip and a ComposableLambdaImpl for a tab; invoke casts it back by
     * kind.
     */
    val label: Any?
    val selected: Boolean
    val enabled: Boolean
    val modifier: Modifier
    val content: Function<*>
    val changed: Int
    val defaults: Int

    // Arguments for GlassChip
    constructor(label: String, selected: Boolean, glassed: Boolean, modifier: Modifier, onClick: Function0<Unit>, changed: Int, defaults: Int) {
        this.kind = 0
        this.label = label
        this.selected = selected
        this.enabled = glassed
        this.modifier = modifier
        // For a chip, content carries the click callback.
        this.content = onClick
        this.changed = changed
        this.defaults = defaults
    }

    // Arguments for the floating tab bar's Tab
    constructor(label: ComposableLambdaImpl, icon: ComposableLambdaImpl, selected: Boolean, modifier: Modifier, animateAccent: Boolean, changed: Int, defaults: Int) {
        this.kind = 1
        this.label = label
        this.selected = selected
        // For a tab, enabled carries animateAccent rather than an enabled state.
        this.enabled = animateAccent
        this.modifier = modifier
        // For a tab, content carries the icon lambda.
        this.content = icon
        this.changed = changed
        this.defaults = defaults
    }

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val `$composer` = p1 as Composer?
                GlassChip(
                    label as String, selected, enabled, modifier,
                    content as Function0<Unit>, `$composer`,
                    updateChangedFlags(changed or 1), defaults,
                )
            }
            else -> {
                val `$composer` = p1 as Composer?
                Tab(
                    label as ComposableLambdaImpl, content as ComposableLambdaImpl,
                    selected, modifier, enabled,
                    `$composer`, updateChangedFlags(changed or 1), defaults,
                )
            }
        }
    }
}
