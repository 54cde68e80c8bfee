package com.valrenix

/**
 * A settings row action: [mode] 0 passes [SettingsPage.Account] to [callback],
 * any other mode passes an empty string.
 */
internal class SettingsNavAction(
    private val callback: (Any?) -> Unit,
    private val mode: Int,
) : () -> Unit {

    override fun invoke() {
        // Only mode 0 passes Account; every other mode, negatives too, passes "".
        if (mode == 0) {
            callback.invoke(SettingsPage.Account)
        } else {
            callback.invoke("")
        }
    }
}
