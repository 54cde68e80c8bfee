/*
 * One lambda type serves two roles, fixed by which secondary constructor builds it, with its
 * arguments stored by position in eight untyped fields. Id 0 receives a LazyListScope and lays out
 * the search history block (header, visible rows, optional "more" row), followed by the suggestion
 * rows. Id 1 receives a Tab, collapses the player and clears the navigation stack, then either
 * switches tabs or counts a reselect.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateMap

class SearchPageLambda84 private constructor(
  private val classId: Int,
  private val first: Any,
  private val second: Any,
  private val third: Any,
  private val fourth: Any,
  private val fifth: MutableState<*>,
  private val sixth: Any,
  private val seventh: MutableState<*>,
  private val eighth: Any,
) : (Any?) -> Unit {
  /**
   * This is the tab-switch form (classId 1), and its parameter order differs from the field order:
   * overlayState goes to third, map to fourth, routeState to seventh.
   */
  constructor(
    state: PlayerState,
    navigator: AppNavigator,
    map: SnapshotStateMap<Tab, Int>,
    stackState: MutableState<*>,
    routeState: MutableState<*>,
    overlayState: MutableState<*>,
    selectedTab: MutableState<Tab>,
    tabBeforeShorts: MutableState<Tab>,
  ) : this(
      classId = 1,
      first = state,
      second = navigator,
      third = overlayState,
      fourth = map,
      fifth = stackState,
      sixth = selectedTab,
      seventh = routeState,
      eighth = tabBeforeShorts
  )

  /**
   * This is the search-list form (classId 0), and its parameters map to the fields in order.
   */
  constructor(
    history: List<String>,
    visibleHistory: List<String>,
    query: String,
    suggestions: List<String>,
    headerState: MutableState<*>,
    onItemClick: (String) -> Unit,
    expandedState: MutableState<Boolean>,
    onItemFill: (String) -> Unit,
  ) : this(
      classId = 0,
      first = history,
      second = visibleHistory,
      third = query,
      fourth = suggestions,
      fifth = headerState,
      sixth = onItemClick,
      seventh = expandedState,
      eighth = onItemFill
  )

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?) {
    when (classId) {
      0 -> {
        val lazyColumn = p1 as LazyListScope
        val history = first as List<String>
        val query = third as String
        val onItemClick = sixth as (String) -> Unit
        // History and suggestion keys carry their own prefixes, so equal text stays apart.
        val itemKey = LiveLambda9(18)
        // With no history, no header, history row or "more" row is emitted, and the suggestions
        // still follow.
        if (history.isNotEmpty()) {
          val header = SearchItemBuilderLambda(fifth as MutableState<Boolean>, 0)
          lazyColumn.item(key = "history:header") { header(this, currentComposer, 0) }
          val visibleHistory = second as List<String>
          val rows = SearchPageItemContent(visibleHistory, query, onItemClick, 2)
          lazyColumn.items(
              visibleHistory.size,
              key = { itemKey(visibleHistory[it]) as Any },
              contentType = { "history" },
          ) { index -> rows(this, index, currentComposer, 0) }
          // Offer "more" only while collapsed, without a query, and when entries are hidden
          if (!(seventh.value as Boolean) && query.isBlank() && history.size > visibleHistory.size) {
            val more = SearchItemBuilderLambda(seventh as MutableState<Boolean>, 2)
            lazyColumn.item(key = "history:more") { more(this, currentComposer, 0) }
          }
        }
        val suggestions = fourth as List<String>
        val suggestionKey = LiveLambda9(19)
        val suggestionRows = ShortsShelfItemContent(suggestions, query, onItemClick, eighth as (String) -> Unit, 3)
        // Suggestion rows also receive onItemFill, while history rows receive only onItemClick.
        lazyColumn.items(
            suggestions.size,
            key = { suggestionKey(suggestions[it]) as Any },
            contentType = { "suggestion" },
        ) { index -> suggestionRows(this, index) }
      }

      else -> {
        val changeTab = p1 as Tab
        val state = first as PlayerState
        // The player collapses on every tap, including a reselect of the current tab.
        state.expanded = false
        val navigator = second as AppNavigator
        // This is read before dropStack runs, so it records whether anything was stacked at the
        // moment of the tap.
        val empty = navigator.stack.isEmpty()
        dropStack(navigator, fifth as MutableState<Boolean>, seventh as MutableState<Boolean>, third as MutableState<String?>)
        val selectedTab = sixth as MutableState<Tab>
        // Tapping the current tab while the stack was non-empty changes nothing further, because
        // dropping the stack is the whole effect. For example, on Home with two pushed screens,
        // tapping Home only pops them. Tapping Home again, now with an empty stack, raises Home's
        // counter by one, starting from 0 if it has none.
        if (changeTab != selectedTab.value || empty) {
          if (changeTab == selectedTab.value) {
            // Reselecting the current tab bumps its reselect counter
            val map = fourth as SnapshotStateMap<Tab, Int>
            map[changeTab] = (map[changeTab] ?: 0) + 1
          } else {
            // The previous tab is saved before entering Shorts, and this has to happen before
            // selectedTab is overwritten on the next line.
            if (changeTab == Tab.Shorts) (eighth as MutableState<Tab>).value = selectedTab.value
            selectedTab.value = changeTab
          }
        }
      }
    }
  }
}
