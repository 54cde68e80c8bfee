package com.valrenix

/** The tabs of a channel page; [title] is the tab's name on the channel's own page. */
enum class ChannelTab(val title: String) {
    Home("Home"), Videos("Videos"), Shorts("Shorts"), Live("Live"), Podcasts("Podcasts"),
    Playlists("Playlists"), Posts("Posts"), Shows("Shows"), About("About")
}
