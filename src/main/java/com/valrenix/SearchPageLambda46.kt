/*
 * Applies a value picked in a filter sub-pane. Depending on classId it casts the value, copies the
 * filter with one field replaced, passes the copy to onChange, then sets the pane back to Root.
 * Ids 0 to 3 set duration, upload date, watch state and sort type, and any other id sets content
 * type.
 */
package com.valrenix

import androidx.compose.runtime.MutableState

class SearchPageLambda46(
  private val onChange: (SearchFilter) -> Unit,
  private val filter: SearchFilter,
  private val paneState: MutableState<FilterPane>,
  private val classId: Int,
) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    when (classId) {
      0 -> {
        // An argument of another type throws ClassCastException, as in every branch.
        val newDuration = p1 as Duration
        val filter = filter.copy(duration = newDuration)
        onChange.invoke(filter)
        paneState.value = FilterPane.Root
      }

      1 -> {
        val newDate = p1 as UploadDate
        val filter = filter.copy(uploadDate = newDate)
        onChange.invoke(filter)
        paneState.value = FilterPane.Root
      }

      2 -> {
        val newState = p1 as WatchState
        val filter = filter.copy(watchState = newState)
        onChange.invoke(filter)
        paneState.value = FilterPane.Root
      }

      3 -> {
        val newSort = p1 as SortType
        val filter = filter.copy(sortType = newSort)
        onChange.invoke(filter)
        paneState.value = FilterPane.Root
      }

      else -> {
        val newType = p1 as ContentType
        val filter = filter.copy(contentType = newType)
        onChange.invoke(filter)
        paneState.value = FilterPane.Root
      }
    }
  }
}
