/*
 * An insertion-ordered map that evicts its oldest entry once more than eight are stored.
 */
package com.valrenix

class AheadCache : LinkedHashMap<String, CommentFeed.Ahead>() {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CommentFeed.Ahead>?) = size > 8
}
