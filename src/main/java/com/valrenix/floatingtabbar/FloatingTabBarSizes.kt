/*
 * Bundles the bar's padding and spacing values and compares them by value: equals, hashCode and
 * toString each cover all seven properties, as a data class would, but there are no copy or
 * component functions.
 */
package com.valrenix.floatingtabbar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

class FloatingTabBarSizes(
    val tabBarContentPadding: PaddingValues,
    val tabInlineContentPadding: PaddingValues,
    val tabExpandedContentPadding: PaddingValues,
    val componentSpacing: Dp,
    val tabSpacing: Dp,
    val inlineComponentSpacing: Dp,
    val inlineBarPadding: PaddingValues,
) {
    /**
     * Identity short-circuits; otherwise every property must match, and the first mismatch returns
     * false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FloatingTabBarSizes) return false

        // Paddings compare through their own equals, and the Dp values compare by their numeric
        // value.
        if (tabBarContentPadding != other.tabBarContentPadding) return false
        if (tabInlineContentPadding != other.tabInlineContentPadding) return false
        if (tabExpandedContentPadding != other.tabExpandedContentPadding) return false
        if (componentSpacing != other.componentSpacing) return false
        if (tabSpacing != other.tabSpacing) return false
        if (inlineComponentSpacing != other.inlineComponentSpacing) return false
        if (inlineBarPadding != other.inlineBarPadding) return false

        return true
    }

    /**
     * Folds the seven hashes in the same order that equals checks them, multiplying by 31 at each
     * step, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = tabBarContentPadding.hashCode()
        result = 31 * result + tabInlineContentPadding.hashCode()
        result = 31 * result + tabExpandedContentPadding.hashCode()
        result = 31 * result + componentSpacing.hashCode()
        result = 31 * result + tabSpacing.hashCode()
        result = 31 * result + inlineComponentSpacing.hashCode()
        result = 31 * result + inlineBarPadding.hashCode()
        return result
    }

    /**
     * Names each property with its value.
     */
    override fun toString(): String {
        return "FloatingTabBarSizes(tabBarContentPadding=$tabBarContentPadding, tabInlineContentPadding=$tabInlineContentPadding, tabExpandedContentPadding=$tabExpandedContentPadding, componentSpacing=$componentSpacing, tabSpacing=$tabSpacing, inlineComponentSpacing=$inlineComponentSpacing, inlineBarPadding=$inlineBarPadding)"
    }
}
