/*
 * Navigation targets, either a tab by index or a route entry, each with a key whose prefix keeps
 * the two kinds apart.
 */
package com.valrenix

sealed interface AppDestination {
    val key: String

    data class Tab(val index: Int) : AppDestination { override val key get() = "tab:$index" }

    data class Route(val entry: RouteEntry) : AppDestination { override val key get() = "route:${entry.id}" }
}
