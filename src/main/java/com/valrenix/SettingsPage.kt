/*
 * Lists the settings pages in order, each with its title string; the main page drops the first
 * entry from its section list, so Account must stay first.
 */
package com.valrenix

import com.harshguruji.yt.R

/** A page of the settings screen, with its title. */
enum class SettingsPage(val titleRes: Int) {
    Account(R.string.settings_account),
    Appearance(R.string.settings_appearance),
    Language(R.string.settings_language),
    Captions(R.string.captions_title),
    Shorts(R.string.app_tab_shorts),
    SponsorBlock(R.string.settings_sponsorblock),
    Playback(R.string.settings_playback),
    Notifications(R.string.settings_notifications),
    About(R.string.settings_about),
}
