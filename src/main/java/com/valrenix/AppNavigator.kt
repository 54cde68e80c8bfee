package com.valrenix

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf

/**
 * Owns the main-window drill-down stack.
 *
 * Entry ids come from a counter seeded with the current time and are never reset.
 */
@Stable
class AppNavigator(
    /** Current detail depth; recorded on each pushed entry. */
    private val detailDepth: () -> Int,
    sheetDepth: () -> Int,
    dialogDepth: () -> Int,
) {
    val stack = mutableStateListOf<RouteEntry>()
    private var nextId = System.currentTimeMillis()

    /** Top route, or null when [depth] exceeds the depth the top entry was pushed at. */
    fun visibleRoute(depth: Int = detailDepth()): AppRoute? =
        stack.lastOrNull()?.takeIf { depth <= it.detailDepth }?.route

    /**
     * True when Settings is anywhere in the stack, not only on top.
     */
    fun contains(): Boolean = stack.any { it.route == AppRoute.Settings }

    /** No-op when [route] is already the visible top. */
    fun push(route: AppRoute) {
        val depth = detailDepth()
        // Only the visible top counts as a duplicate. A route hidden by a deeper detail is pushed
        // again.
        val top = stack.lastOrNull()?.takeIf { depth <= it.detailDepth }
        if (top?.route == route) return
        stack.add(RouteEntry(nextId++, route, depth))
    }

    fun pop() {
        val top = stack.lastOrNull()
        // Example: top pushed at depth 1 while depth is now 2 removes nothing. With an empty
        // stack, any depth above 0 returns early.
        if (detailDepth() > (top?.detailDepth ?: 0)) return  // keep entries pushed at a lower depth
        stack.removeLastOrNull()
    }
}
