/*
 * Runs one action on a string, picked by kind: 0 sets the theme mode, 1 calls
 * CaptionTranslator.delete, and any other kind loads from StreamCache.
 */
package com.valrenix

internal class SheetAction(private val value: String, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                ThemeSettings.mode = value
                // If prefs is null, the mode changes in memory only and is not saved.
                ThemeSettings.prefs?.edit()?.putString("mode", value)?.apply()
            }
            1 -> CaptionTranslator.delete(value)
            2 -> return StreamCache.getOrLoad(value)
            else -> return StreamCache.getOrLoad(value)
        }
        // Kinds 0 and 1 reach this line and return Unit; only the loading kinds return a value.
        return Unit
    }

}
