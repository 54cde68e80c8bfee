package com.valrenix

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Chapters sheet body: a title, the current chapter's position ("n of total")
 * and the chapter list.
 */
fun ChaptersContent(index: Int, chapters: List<Chapter>, scheme: ColorScheme, state: PlayerState, onDismiss: () -> Unit): @Composable ColumnScope.() -> Unit = {
    Text(
        "Chapters",
        Modifier.padding(start = PageGutter, end = PageGutter, bottom = 8.dp),
        fontSize = 21.sp,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = RoundedHeavy,
    )
    Text(
        "${index + 1} of ${chapters.size}",
        Modifier.padding(start = PageGutter, end = PageGutter, bottom = 8.dp),
        color = scheme.onSurfaceVariant,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
    val content: LazyListScope.() -> kotlin.Unit =
        remember(chapters, index, state, onDismiss) {
            // The list builder is rebuilt only when chapters, index, state or onDismiss compare
            // unequal, so LazyColumn otherwise keeps the same content. The header shows index plus
            // one: index 0 of 5 chapters reads "1 of 5", and an empty list reads "1 of 0".
            ChapterItems(chapters, index, state, onDismiss)
        }
    LazyColumn(Modifier.height(340.dp), content = content)
}

/**
 * The chapter rows (ChannelVideoItemsInlined12's chapter row, one per chapter, [index] marked) and
 * a closing spacer: ShortsKtExternalSyntheticLambda15's list kind. A tap seeks, then runs [onDismiss].
 */
@Suppress("UNCHECKED_CAST")
internal fun ChapterItems(chapters: List<Chapter>, index: Int, state: PlayerState, onDismiss: () -> Unit): LazyListScope.() -> Unit =
    ShortsKtExternalSyntheticLambda15(chapters, index, state, onDismiss) as LazyListScope.() -> Unit
