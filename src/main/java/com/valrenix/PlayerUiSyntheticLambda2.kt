/*
 * Returns dock.pageAlpha for the motion's current holding value; every variant, including any
 * unlisted one, gives that same result.
 */
package com.valrenix

class PlayerUiSyntheticLambda2(private val dock: PlayerDock, private val motion: PlayerSheetMotion, private val variant: Int) : () -> Float {
    override fun invoke(): Float = when (variant) {
        0 -> dock.pageAlpha(motion.holding)
        1 -> dock.pageAlpha(motion.holding)
        2 -> dock.pageAlpha(motion.holding)
        3 -> dock.pageAlpha(motion.holding)
        else -> dock.pageAlpha(motion.holding)
    }
}
