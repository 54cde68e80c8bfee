/*
 * Builds the action that runs when a short tile is tapped. Kinds 0 to 3 collect videos from the
 * stored source and pass a ShortsList starting at index to the callback. Kind 4 works on a player
 * queue instead. The untyped fields are cast according to classId, so the constructor used must
 * match the branch taken.
 */
package com.valrenix

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/** Click action for a short tile; [classId] picks which list the tile came from. */
class ShortsShelfOpenAction internal constructor(
    private val onOpenShorts: Any,
    private val shelf: Any?,
    val index: Int,
    private val classId: Int
) : () -> Unit {

    constructor(onOpenShorts: Function1<*, *>, shelf: Any?, index: Int, classId: Int) :
        this(onOpenShorts as Any, shelf, index, classId)

    /**
     * Queue kind: the player state sits in the callback field and the function in shelf. On
     * invoke, playback jumps to index first and the function runs afterwards.
     */
    constructor(state: PlayerState, index: Int, function: () -> Unit) :
        this(state as Any, function, index, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Unit =
        when (classId) {
            0 ->
                Unit.also {
                    val shorts = (shelf as ChannelShelf).shorts
                    val state = ShortsList(shorts, index, null, null)
                    (onOpenShorts as (Any) -> Unit).invoke(state)
                }
            1 ->
                Unit.also {
                    val channelState = shelf as ChannelState
                    val channelId = channelState.channelId()
                    val params = channelState.tabParams(ChannelTab.Shorts)
                    val shorts = channelState.shorts
                    val videos = shorts.videos
                    val next = shorts.next
                    // Only kind 1 also passes the shorts continuation and a source derived from
                    // the channel id and the Shorts tab parameters; the other kinds pass null for
                    // both.
                    val from = channelState.shortsFrom(channelId, params)
                    val state = ShortsList(videos, index, next, from)
                    (onOpenShorts as (Any) -> Unit).invoke(state)
                }
            2 ->
                Unit.also {
                    val videos = (shelf as SearchHit.Shelf).videos
                    val state = ShortsList(videos, index, null, null)
                    (onOpenShorts as (Any) -> Unit).invoke(state)
                }
            3 ->
                Unit.also {
                    // Kind 3 expects the source itself to be an ArrayList of videos.
                    val videos = shelf as ArrayList<VideoItem>
                    val state = ShortsList(videos, index, null, null)
                    (onOpenShorts as (Any) -> Unit).invoke(state)
                }
            else ->
                Unit.also {
                    (onOpenShorts as PlayerState).playFromQueue(index)
                    (shelf as (() -> Unit)).invoke()
                }
        }
}
