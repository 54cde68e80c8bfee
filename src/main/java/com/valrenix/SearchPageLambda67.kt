/*
 * Runs one of two setup actions chosen by classId, each storing callbacks on a state object. Id 0
 * wraps four untyped callbacks in a BellDispatcher and stores it as the search model's link
 * handler. Any other id first recomputes StatusBarOverVideo.shorts, then wires the shorts model's
 * message and busy handlers to the player.
 */
package com.valrenix

import androidx.compose.runtime.MutableState

class SearchPageLambda67(
  private val model: Any,
  private val first: Any,
  private val second: Any,
  private val third: Any,
  private val fourth: Any,
  private val classId: Int,
) : () -> Unit {
  @Suppress("UNCHECKED_CAST")
  override fun invoke() {
    when (classId) {
      0 -> {
        val model = model as SearchState
        model.onLink = BellDispatcher(
            first as (Any?) -> Unit,
            second as (Any?) -> Unit,
            third as (Any?) -> Unit,
            fourth as (Any?) -> Unit
        ) as (YoutubeTarget) -> Unit
      }

      else -> {
        // The status bar is drawn over shorts unless a channel page is shown on top of them
        StatusBarOverVideo.shorts = (first as MutableState<*>).value as Tab == Tab.Shorts &&
            shownRoute(second as AppNavigator, third as MutableState<Boolean>) !is AppRoute.Channel
        val player = fourth as PlayerState
        val model = model as ShortsState
        model.onMessage = TabletopLambda1(player, 1)
        model.mainBusy = SheetsLambda5(player, 2)
      }
    }
  }
}
