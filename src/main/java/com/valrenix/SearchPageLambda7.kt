/*
 * Maps a list index to a key chosen by classId: a hit's identity key, a caption cue's text, or a
 * video's id.
 */
package com.valrenix

class SearchPageLambda7(
  private val classId: Int,
  private val items: List<*>,
) : (Int) -> Any? {
  override fun invoke(p1: Int): Any? {
    val index = p1
    return when (classId) {
      0 -> identityKey(items[index] as SearchHit)
      1 -> (items[index] as CaptionCue).text
      2 -> (items[index] as VideoItem).id
      else -> (items[index] as VideoItem).id
    }
  }
}
