package com.valrenix

/**
 * A settings row action with two shapes:
 *  - `SettingsDeferredAction(action, current)` → invokes `action(!current)`
 *  - `SettingsDeferredAction(enabled, playerState)` → when enabled, flips
 *    [PlaybackSpeed.remember] and saves the player's current speed, snapped
 */
internal class SettingsDeferredAction private constructor(
    private val mode: Int,
    val target: Any?,
    val flag: Boolean,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    constructor(action: kotlin.jvm.functions.Function1<Any?, kotlin.Unit>, current: Boolean) : this(0, action, current)

    constructor(rememberSpeed: Boolean, playerState: PlayerState) : this(1, playerState, rememberSpeed)

    /**
     * If built with rememberSpeed false, invoking does nothing.
     */
    override fun invoke() {
        // Mode 0 expects a Function1 in target and passes it the negated flag.
        if (mode == 0) {
            @Suppress("UNCHECKED_CAST")
            (target as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke(!flag)
        } else if (flag) {
            val playerState = target as PlayerState
            // Read before the write below: this flips the stored flag. The saved speed is
            // rewritten whichever way it flips, always snapped first.
            val rememberOn = !PlaybackSpeed.remember
            val speed = playerState.speed
            PlaybackSpeed.remember = rememberOn
            PlaybackSpeed.saved = PlaybackSpeed.snap(speed)
            PlaybackSpeed.persist()
        }
    }

}
