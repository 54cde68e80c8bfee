/*
 * Closed set of destinations for AppNavigator's stack; value equality lets push skip re-pushing
 * the visible route.
 */
package com.valrenix

/** Push-navigation destinations. */
sealed interface AppRoute {
    data class Playlist(val ref: PlaylistRef) : AppRoute
    data object Settings : AppRoute
    data class SettingsSection(val page: SettingsPage) : AppRoute
    /**
     * Equal urls make equal routes, so pushing the same channel again does nothing.
     */
    data class Channel(val url: String) : AppRoute
    data object Search : AppRoute
}
