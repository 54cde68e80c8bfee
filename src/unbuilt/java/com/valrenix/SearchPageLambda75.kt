/*
 * Sets one filter field from a chip tap. If selectAny is true the field becomes ANY. Otherwise id
 * 0 sets watch state to WATCHED, id 1 sets upload date to THIS_WEEK, and other ids set watch state
 * to UNWATCHED. The updated copy goes to onChange, and the pane is left as it is.
 */
package com.valrenix

class SearchPageLambda75(
  private val onChange: (SearchFilter) -> Unit,
  private val filter: SearchFilter,
  private val selectAny: Boolean,
  private val classId: Int,
) : () -> Unit {
  override fun invoke() {
    when (classId) {
      0 -> {
        val newState = (if (selectAny) WatchState.ANY else WatchState.WATCHED)
        val filter = filter.copy(watchState = newState)
        onChange.invoke(filter)
      }

      1 -> {
        val newDate = if (selectAny) UploadDate.ANY else UploadDate.THIS_WEEK
        val filter = filter.copy(uploadDate = newDate)
        onChange.invoke(filter)
      }

      else -> {
        val newState = (if (selectAny) WatchState.ANY else WatchState.UNWATCHED)
        val filter = filter.copy(watchState = newState)
        onChange.invoke(filter)
      }
    }
  }
}
