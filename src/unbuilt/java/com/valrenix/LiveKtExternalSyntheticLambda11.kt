/*
 * Inspects one JSONObject per call and, by kind, pulls a single value into a shared Ref: a
 * live-chat continuation token, a sorted chapter list, a comment-section token or a "watching"
 * viewer text. Each branch writes only while the Ref is still null, so across repeated calls the
 * first match is kept. A call that finds nothing leaves the Ref null, so a later object can still
 * fill it.
 */
package com.valrenix

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * capture0 is shared with whoever created this function, which reads the collected result from it.
 */
class LiveKtExternalSyntheticLambda11(
    val capture0: Ref.ObjectRef<Any?>,
    val kind: Int,
) : Function1<Any, Unit> {

    override fun invoke(first: Any): Unit {
        val json = first as JSONObject
        when (kind) {
            0 -> {
                // Only objects that contain liveChatRenderer are considered, and only the first
                // continuation entry (index 0) is examined.
                if (this.capture0.element == null && json.has("liveChatRenderer")) {
                    val liveChatRenderer = json.optJSONObject("liveChatRenderer")
                    val continuations = liveChatRenderer?.optJSONArray("continuations")
                    val continuation = continuations?.optJSONObject(0x0)
                    var token: String? = null
                    run loop@{
                        // reloadContinuationData wins over timedContinuationData. A missing or
                        // blank continuation (optString gives "" when the key is absent) falls
                        // through to the next source.
                        var reloadData = continuation?.optJSONObject("reloadContinuationData")
                        if (reloadData != null) {
                            val continuationToken = reloadData.optString("continuation")?.takeIf {
                                it.isNotBlank()
                            }
                            if (continuationToken != null) {
                                token = continuationToken
                                return@loop
                            }
                        }
                        reloadData = continuation?.optJSONObject("timedContinuationData")
                        if (reloadData != null) {
                            val continuationToken = reloadData.optString("continuation")?.takeIf {
                                it.isNotBlank()
                            }
                            if (continuationToken != null) {
                                token = continuationToken
                            }
                        }
                    }
                    // Assigned even when no token was found; null then keeps the Ref open for
                    // later objects.
                    this.capture0.element = token
                }
            }
            1 -> {
                if (this.capture0.element == null) {
                    val chaptersArray = json.optJSONArray("chapters")
                    if (chaptersArray != null) {
                        val indices = 0x0 until chaptersArray.length()
                        val entries = ArrayList<Chapter>()
                        val iterator = indices.iterator()
                        while (iterator.hasNext()) {
                            val index = iterator.nextInt()
                            val item = chaptersArray.optJSONObject(index)
                            var chapter: Chapter? = null
                            // An entry becomes a Chapter only if it has a chapterRenderer and a
                            // title that is non-blank after trimming. The start time comes from
                            // optLong, so a missing timeRangeStartMillis becomes 0. For example,
                            // three entries where one has a blank title give two chapters.
                            if (item != null) {
                                val renderer = item.optJSONObject("chapterRenderer")
                                if (renderer != null) {
                                    val title = BellKt.text("title", renderer)
                                    if (title != null) {
                                        val trimmedTitle = title.trim().toString().takeIf {
                                            it.isNotBlank()
                                        }
                                        if (trimmedTitle != null) {
                                            chapter = Chapter(trimmedTitle, renderer.optLong("timeRangeStartMillis"))
                                        }
                                    }
                                }
                            }
                            if (chapter != null) {
                                entries.add(chapter)
                            }
                        }
                        // If no entry qualifies, the Ref stays null rather than holding an empty
                        // list.
                        if (entries.isNotEmpty()) {
                            this.capture0.element = entries.sortedWith(Srv3ParseInlinedSortedBy1(0x3))
                        }
                    }
                }
            }
            2 -> {
                // Kinds 2 and 3 behave the same. Each takes the first string that
                // BellKt.collectStrings returns for "token" inside the comment item section. An
                // empty result leaves the Ref null.
                if (this.capture0.element == null && json.optString("sectionIdentifier") == "comment-item-section") {
                    val continuationTokens = BellKt.collectStrings("token", json)
                    this.capture0.element = continuationTokens.firstOrNull()
                }
            }
            3 -> {
                if (this.capture0.element == null && json.optString("sectionIdentifier") == "comment-item-section") {
                    val continuationTokens = BellKt.collectStrings("token", json)
                    this.capture0.element = continuationTokens.firstOrNull()
                }
            }
            else -> {
                if (this.capture0.element == null) {
                    val videoViewCountRenderer = json.optJSONObject("videoViewCountRenderer")
                    var count: Long? = null
                    if (videoViewCountRenderer != null) {
                        // Text from videoViewCountRenderer is used only if it contains "watching"
                        // in any case. Otherwise concurrentViewers is tried next.
                        val watchingText = BellKt.text("viewCount", videoViewCountRenderer)?.takeIf {
                            it.contains("watching", ignoreCase = true)
                        }
                        if (watchingText != null) {
                            this.capture0.element = watchingText
                        }
                    }
                    if (this.capture0.element == null && json.has("concurrentViewers")) {
                        val viewers = json.opt("concurrentViewers")
                        if (viewers != null) {
                            // Keeps only the digit characters. For example, "1,234" becomes "1234"
                            // and parses to 1234.
                            val digits = viewers.toString().filter {
                                Character.isDigit(it)
                            }
                            // toLongOrNull gives null for an empty digit string or a number too
                            // large for Long, and then nothing is written.
                            count = digits.toLongOrNull()
                        }
                        if (count != null) {
                            // The format uses the default locale for grouping, so 1234 becomes
                            // "1,234 watching" where the comma is the separator.
                            this.capture0.element = String.format("%,d watching", count)
                        }
                    }
                }
            }
        }
    }
}
