/*
 * Holds the arguments for one later call of either LibraryScreen or SettingsScreen and makes that
 * call when invoked with a composer. The first constructor takes kind from its caller and the
 * second fixes it at 2. Both write into the same untyped fields, and invoke casts them back
 * according to kind. Some fields change meaning with the constructor, so a field must be read only
 * under the kind that set it.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

class ScreensLambda43 : Function2<ComposerImpl, Int, Unit> {
    /**
     * 0 and 1 select LibraryScreen; any other value selects SettingsScreen.
     */
    private val kind: Int
    private val data: Any?
    private val padding: PaddingValuesImpl
    private val handler: Function1<*, *>
    private val secondHandler: Function1<*, *>
    private val action: Function0<*>
    private val secondAction: Function0<*>
    /**
     * Holds refresh under the first constructor and page under the second.
     */
    private val option: Any?
    private val number: Int
    /**
     * Holds the pull-refresh state under the first constructor and the text under the second.
     */
    private val detail: Any?

    constructor(
        data: LibraryData,
        padding: PaddingValuesImpl,
        handler: Function1<*, *>,
        secondHandler: Function1<*, *>,
        action: Function0<*>,
        secondAction: Function0<*>,
        refresh: Function0<*>,
        number: Int,
        pullRefreshState: BarPullRefreshState,
        changedFlags: Int,
        kind: Int
    ) {
        this.kind = kind
        this.data = data
        this.padding = padding
        this.handler = handler
        this.secondHandler = secondHandler
        this.action = action
        this.secondAction = secondAction
        this.option = refresh
        this.number = number
        this.detail = pullRefreshState
    }

    constructor(
        state: PlayerState,
        page: SettingsPage,
        text: String,
        handler: Function1<*, *>,
        secondHandler: Function1<*, *>,
        action: Function0<*>,
        secondAction: Function0<*>,
        padding: PaddingValuesImpl,
        changedFlags: Int
    ) {
        // Fixed at 2 so invoke takes its else branch, where the casts to PlayerState, SettingsPage
        // and String match what was stored.
        this.kind = 2
        this.data = state
        this.option = page
        this.detail = text
        this.handler = handler
        this.secondHandler = secondHandler
        this.action = action
        this.secondAction = secondAction
        this.padding = padding
        this.number = changedFlags
    }

    /**
     * A cast that meets a value of another type throws ClassCastException, so kind must agree with
     * the constructor used.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (kind) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(102460423)
                MotionKt.LibraryScreen(
                    data as LibraryData,
                    padding,
                    handler,
                    secondHandler,
                    action,
                    secondAction,
                    option as Function0<*>,
                    number,
                    detail as BarPullRefreshState,
                    composer,
                    updateChangedFlags
                )
            }
            // Kind 1 makes exactly the same call as kind 0.
            1 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(102460423)
                MotionKt.LibraryScreen(
                    data as LibraryData,
                    padding,
                    handler,
                    secondHandler,
                    action,
                    secondAction,
                    option as Function0<*>,
                    number,
                    detail as BarPullRefreshState,
                    composer,
                    updateChangedFlags
                )
            }
            else -> {
                // Sets the lowest bit of the stored flags, so 4 becomes 5 and 5 stays 5.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                MotionKt.SettingsScreen(
                    data as PlayerState,
                    option as SettingsPage,
                    detail as String,
                    handler,
                    secondHandler,
                    action,
                    secondAction,
                    padding,
                    composer,
                    updateChangedFlags
                )
            }
        }
    }
}
