package com.valrenix

import com.harshguruji.yt.R

/** A page of the settings screen, with its title. */
enum class SettingsPage(val titleRes: Int) {
    Account(R.string.settings_account)
}
