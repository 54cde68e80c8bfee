/*
 * Video items, a start index, an optional next key and a suspend page loader.
 */
package com.valrenix

class ShortsList(
  val items: List<VideoItem>,
  val start: Int,
  val next: String?,
  val more: (suspend (String) -> FeedPage?)?
)
