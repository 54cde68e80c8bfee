package com.valrenix

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import com.valrenix.icons.YunoIcons
import org.json.JSONObject

/**
 * Two-argument lambda that dispatches on [classId] to one of several small
 * comparators, key selectors, composable bodies and JSON filters.
 */
class AppUpdateLambda2(
  private val classId: Int,
) : Function2<Any, Any, Any> {

  /**
   * The first argument is discarded; only classId selects the behaviour.
   */
  constructor(ignored: Int, classId: Int) : this(classId)

  /**
   * Each branch casts p1 and p2 to the types it expects, so a mismatched argument throws
   * ClassCastException instead of falling through to another branch.
   */
  override fun invoke(p1: Any, p2: Any): Any {
    val companion = Modifier
    return when (classId) {
      0 -> {
        val it1 = p1 as com.valrenix.AppUpdate.Release
        val it2 = p2 as com.valrenix.AppUpdate.Release
        // Ascending comparator: the result follows compareVersions applied in argument order.
        com.valrenix.AppUpdate.compareVersions(it1.version, it2.version)
      }
      1 -> {
        val it1 = p1 as com.valrenix.AppUpdate.ReleaseNotes
        val it2 = p2 as com.valrenix.AppUpdate.ReleaseNotes
        // The arguments are swapped relative to case 0, so release notes sort newest version
        // first.
        com.valrenix.AppUpdate.compareVersions(it2.version, it1.version)
      }
      2 -> {
        // Returns the second argument as the key and ignores the first.
        val j = p2 as Int
        j
      }
      3 -> {
        composeWith(p1, 1) { CaptionPreview() }
        Unit
      }
      4 -> {
        val item = p2 as com.valrenix.VideoItem
        // Keys by the item's id and ignores p1, so items that share an id collide as keys.
        item.id
      }
      5 -> {
        // An empty body: it draws nothing.
        composeWith(p1, p2) { }
        Unit
      }
      6 -> {
        // An empty body: it draws nothing.
        composeWith(p1, p2) { }
        Unit
      }
      7 -> {
        // An empty body: it draws nothing.
        composeWith(p1, p2) { }
        Unit
      }
      8 -> {
        // An empty body: it draws nothing.
        composeWith(p1, p2) { }
        Unit
      }
      9 -> {
        composeWith(p1, p2) { YunoApp() }
        Unit
      }
      10 -> {
        // The app inside its theme.
        composeWith(p1, p2) { YunoTheme { YunoApp() } }
        Unit
      }
      11 -> {
        composeWith(p1, p2) { Text(stringResource(R.string.ui_search_clear_title)) }
        Unit
      }
      12 -> {
        composeWith(p1, p2) { Text(stringResource(R.string.ui_search_clear_body)) }
        Unit
      }
      13 -> {
        composeWith(p1, p2) {
          // Padded box around the caption preview.
          Box(companion.padding(8.dp)) {
            CaptionPreview()
          }
        }
        Unit
      }
      14 -> {
        composeWith(p1, p2) {
          Text(
            stringResource(R.string.settings_bells_empty),
            companion.padding(horizontal = ROW_INSET, vertical = 14.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
          )
        }
        Unit
      }
      15 -> {
        composeWith(p1, p2) {
          SettingsRow(Icons.Rounded.Person, "Sam Rivera", "Developer")
        }
        Unit
      }
      16 -> {
        composeWith(p1, p2) { Icon(YunoIcons.Lyrics, null, companion.size(28.dp), tint = Ink) }
        Unit
      }
      17 -> {
        composeWith(p1, p2) { Icon(SfIcons.Share, null, companion.size(28.dp), tint = Ink) }
        Unit
      }
      18 -> {
        composeWith(p1, p2) {
          // Horizontally scrolling row of three video card skeletons.
          Row(
            companion.horizontalScroll(rememberScrollState()).padding(horizontal = PageGutter),
            Arrangement.spacedBy(10.dp),
            Alignment.Top,
          ) {
            // Always exactly three placeholder cards.
            for (i in 0 until 3) {
              Column(companion.width(168.dp)) {
                Box(companion.fillMaxWidth().aspectRatio(16f / 9f).bone(RoundedCornerShape(9.dp)))
                Spacer(companion.height(7.dp))
                // The two text bones fill 92% and 60% of the card width, mimicking a title line and a
                // shorter subtitle line.
                Box(textBone(0.92f))
                Spacer(companion.height(6.dp))
                Box(textBone(0.6f))
              }
            }
          }
        }
        Unit
      }
      19 -> {
        composeWith(p1, p2) {
          // Channel page skeleton: header, tabs and three video cards in a column.
          Column {
            ChannelHeaderBone()
            ChannelTabBone()
            Spacer(companion.height(PageGutter))
            for (i in 0 until 3) {
              ChannelVideoCardBone()
            }
          }
        }
        Unit
      }
      20 -> {
        val shelfKey = p1 as String
        val shelf = p2 as JSONObject
        // Only these two renderer keys are inspected; any other key leaves the object untouched.
        if (shelfKey == "richShelfRenderer" || shelfKey == "shelfRenderer") {
          // Title is either a direct "title" text or the first "content"
          // string inside the "header" subtree.
          val title = text("title", shelf)
            ?: shelf.optJSONObject("header")?.let { collectStrings("content", it) }?.firstOrNull()
          // A null title or any other text leaves the shelf as is. Only an exact match after
          // trimming clears it.
          if (title?.trim() == "Most relevant") {
            // The keys are copied into a list first, because removing entries while iterating
            // keys() directly would modify the map under its own iterator. The shelf is emptied in
            // place, not detached from its parent.
            shelf.keys().asSequence().toList().forEach { shelf.remove(it) }
          }
        }
        Unit
      }
      21 -> {
        val down = p1 as PointerInputChange
        // Consuming the change marks this pointer event as handled, so other handlers that check
        // consumption ignore it.
        down.consume()
        Unit
      }
      22 -> {
        // Restart lambda: the restarted call is not skipped; p2 is ignored.
        composeWith(p1, 1) { YunoApp() }
        Unit
      }
      23 -> {
        composeWith(p1, 1) { YunoApp() }
        Unit
      }
      24 -> {
        composeWith(p1, 1) { WelcomeStep() }
        Unit
      }
      25 -> {
        composeWith(p1, 1) { AppearanceStep() }
        Unit
      }
      26 -> {
        composeWith(p1, 1) { ReadyStep() }
        Unit
      }
      27 -> {
        val item = p2 as com.valrenix.VideoItem
        item.id
      }
      28 -> {
        composeWith(p1, 1) { Chevron() }
        Unit
      }
      else -> {
        // Any classId not listed above, including negative ones, lands here and renders
        // RowDivider, so an unexpected id fails only if p1 is not a Composer.
        composeWith(p1, 1) { RowDivider() }
        Unit
      }
    }
  }
}
