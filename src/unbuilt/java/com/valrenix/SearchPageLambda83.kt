/*
 * Redraws the search suggestion list by calling SearchSuggestions with the query, history,
 * suggestions, padding and both click callbacks captured at construction, using whichever composer
 * invokes it. Every classId branch makes the identical call, so the id does not affect the result.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class SearchPageLambda83(
  private val query: String,
  private val history: List<String>,
  private val suggestions: List<String>,
  private val contentPadding: PaddingValuesImpl,
  private val onHistoryClick: (String) -> Unit,
  private val onSuggestionClick: (String) -> Unit,
  changed: Int,
  private val classId: Int,
) : (Composer, Int) -> Unit {
  override fun invoke(p1: Composer, p2: Int) {
    when (classId) {
      0 -> SearchSuggestions(
          query,
          history,
          suggestions,
          contentPadding,
          onHistoryClick,
          onSuggestionClick,
          p1,
          updateChangedFlags(1)
      )

      else -> SearchSuggestions(
          query,
          history,
          suggestions,
          contentPadding,
          onHistoryClick,
          onSuggestionClick,
          p1,
          updateChangedFlags(1)
      )
    }
  }
}
