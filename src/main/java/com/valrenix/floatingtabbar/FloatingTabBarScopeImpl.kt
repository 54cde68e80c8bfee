package com.valrenix.floatingtabbar

import androidx.compose.foundation.Indication
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.valrenix.Tab

internal class FloatingTabBarScopeImpl : FloatingTabBarScope {
    /**
     * The last tab resolved by [getInlineTab]; the fallback when a lookup misses.
     */
    var inlineTab: FloatingTabBarTab? = null

    /**
     * Snapshot list, so composables reading it recompose when tabs are added or removed.
     */
    val tabs = SnapshotStateList<FloatingTabBarTab>()

    var standaloneTab by mutableStateOf<FloatingTabBarTab?>(null)

    /** Adds a tab; without an [indication] it presses with a ripple. */
    @Suppress("UNCHECKED_CAST")
    override fun item(
        key: Tab,
        title: @Composable () -> Unit,
        icon: @Composable () -> Unit,
        onClick: () -> Unit,
        indication: Indication?,
    ) {
        tabs += FloatingTabBarTab(
            key, title as Function2<Composer, Int, Unit>, icon as Function2<Composer, Int, Unit>, onClick,
            indication ?: ripple(),
        )
    }

    /**
     * Find the tab registered for [key], falling back to the last resolved tab or the first tab.
     */
    fun getInlineTab(key: Tab): FloatingTabBarTab? {
        // The standalone tab never replaces the remembered inline tab.
        if (key == standaloneTab?.key) return inlineTab ?: tabs.firstOrNull()

        // A hit is remembered. On a miss the last hit is returned, else the first tab. The result
        // is null only with no tabs and nothing remembered.
        return tabs.find { it.key == key }?.also { inlineTab = it } ?: inlineTab ?: tabs
            .firstOrNull()
    }
}
