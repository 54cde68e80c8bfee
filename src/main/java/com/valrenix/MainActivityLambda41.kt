/*
 * Observes the activity lifecycle and moves the main player and the shorts player together: a stop
 * marks both as backgrounded, a start marks both as foregrounded, and every other event is
 * ignored.
 */
package com.valrenix

import android.app.Activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Moves the players between foreground and background as the activity's lifecycle changes. */
class MainActivityLambda41(
    private val activity: Activity,
    private val playerState: PlayerState,
    private val shortsState: ShortsState
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                // A stop caused by a configuration change, such as rotation, leaves both players
                // untouched.
                if (!activity.isChangingConfigurations) {
                    playerState.setBackground(true)
                    shortsState.foreground = false
                    // An active shorts session is ticked instead of released; releasePlayers runs
                    // only when shorts are inactive.
                    if (shortsState.active) {
                        shortsState.tick()
                        return
                    }
                    shortsState.releasePlayers()
                }
            }
            Lifecycle.Event.ON_START -> {
                playerState.setBackground(false)
                shortsState.foreground = true
                if (shortsState.active) {
                    shortsState.tick()
                    return
                }
            }
            else -> {
                return
            }
        }
    }
}
