package com.valrenix

// classId tells the call sites apart; each pushes the route for its argument
class MainActivityPushRoute(
    private val navigator: AppNavigator,
    private val classId: Int,
) : (Any?) -> Unit {
    /**
     * Ids 0 and 1 expect a SettingsPage and the others a PlaylistRef; any other argument type
     * throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> navigator.push(AppRoute.SettingsSection(value as SettingsPage))

            1 -> navigator.push(AppRoute.SettingsSection(value as SettingsPage))

            2 -> navigator.push(AppRoute.Playlist(value as PlaylistRef))

            3 -> navigator.push(AppRoute.Playlist(value as PlaylistRef))

            else -> navigator.push(AppRoute.Playlist(value as PlaylistRef))
        }
    }
}
