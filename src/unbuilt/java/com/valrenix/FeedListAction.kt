/*
 * Runs a no-argument action on receiver, chosen by classId; each branch casts receiver to the type
 * it needs, so the wrong receiver type throws ClassCastException. Most branches drive app state:
 * reloading a feed, closing or toggling the player, subscribing or searching. Branch 5 flushes
 * queued Compose focus events, 6 and 8 clear focus, and 7 builds a content capture wrapper. Only
 * branches 7, 9 and 16 return something other than Unit, and only 7 can return null.
 */
package com.valrenix

import androidx.compose.ui.node.requireLayoutNode
import kotlinx.coroutines.launch

class FeedListAction(private val receiver: Any, private val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            // Branches 0, 11 to 13 and 22 to 26 all reload the feed with the same true argument.
            0 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            1 -> {
                (receiver as androidx.activity.OnBackPressedDispatcher).updateEnabledCallbacks()
                return Unit
            }
            2 -> {
                (receiver as androidx.activity.OnBackPressedDispatcher).updateEnabledCallbacks()
                return Unit
            }
            3 -> {
                val manager = (receiver as androidx.compose.foundation.text.selection.SelectionManager)
                manager.`copy$foundation_release`()
                manager.onRelease()
                return Unit
            }
            4 -> {
                (receiver as androidx.compose.foundation.text.selection.SelectionManager).`selectAll$foundation_release`()
                return Unit
            }
            5 -> {
                val manager = (receiver as androidx.compose.ui.focus.FocusInvalidationManager)
                val active = manager.activeFocusTargetNodeFetcher.get() as androidx.compose.ui.focus.FocusTargetNode?
                val token = androidx.compose.ui.focus.FocusStateImpl.Inactive
                val invalidatedNodes = manager.focusTargetNodes
                val eventNodes = manager.focusEventNodes
                // With no active target, every queued event node is told Inactive.
                if (active == null) {
                    eventNodes.forEach { it.onFocusEvent(token) }
                } else if (active.isAttached) {
                    if (invalidatedNodes.contains(active)) {
                        active.`invalidateFocus$ui_release`()
                    }
                    val newState = active.focusState
                    if (!active.node.isAttached) {
                        androidx.compose.ui.internal.throwIllegalStateException("visitAncestors called on an unattached node")
                    }
                    var node: androidx.compose.ui.Modifier.Node? = active.node
                    var forwardedNodes = 0
                    // The walk starts at the active node and climbs its own modifier chain via
                    // parent, then each ancestor layout node from its tail, skipping layout nodes
                    // whose aggregate kind set has neither focus kind.
                    var ancestor: androidx.compose.ui.node.LayoutNode? = active.requireLayoutNode()
                    while (ancestor != null) {
                        // 0x1400: focus target (0x400) and focus event node kinds
                        if ((ancestor.nodes.head.aggregateChildKindSet and 0x1400) != 0) {
                            while (node != null) {
                                val kindSet = node.kindSet
                                if ((kindSet and 0x1400) != 0) {
                                    // forwardedNodes counts focus targets passed so far, the
                                    // active one included, so 1 means no other target lies
                                    // between. Example: event nodes met before a second target get
                                    // newState; once a parent target raises the count to 2, later
                                    // ones get ActiveParent.
                                    if ((kindSet and 0x400) != 0) forwardedNodes++
                                    if (node is androidx.compose.ui.focus.FocusEventModifierNode && eventNodes.contains(node)) {
                                        if (forwardedNodes <= 1) {
                                            node.onFocusEvent(newState)
                                        } else {
                                            node.onFocusEvent(androidx.compose.ui.focus.FocusStateImpl.ActiveParent)
                                        }
                                        // Removing the node gives it at most one event from this
                                        // walk and keeps it out of the Inactive pass below.
                                        eventNodes.remove(node)
                                    }
                                }
                                node = node.parent
                            }
                        }
                        ancestor = ancestor.`getParent$ui_release`()
                        node = ancestor?.nodes?.tail
                    }
                    // Queued event nodes not reached on the ancestor path are told Inactive.
                    eventNodes.forEach { it.onFocusEvent(token) }
                }
                // Cleanup runs on every path, so both queues empty and the scheduled flag resets
                // before the next invalidation.
                manager.invalidateOwnerFocusState.invoke()
                invalidatedNodes.clear()
                eventNodes.clear()
                manager.isInvalidationScheduled = false
                return Unit
            }
            6 -> {
                val owner = (receiver as androidx.compose.ui.focus.FocusOwnerImpl)
                // Branch 6 runs the owner's clear callback only when nothing holds focus: no
                // active target or an Inactive root.
                if (owner.activeFocusTargetNode == null || owner.rootFocusNode.focusState == androidx.compose.ui.focus.FocusStateImpl.Inactive) {
                    owner.onClearFocusForOwner.invoke()
                }
                return Unit
            }
            7 -> {
                val view = receiver as android.view.View
                // Branch 7 sets content capture importance on API 30 and up, then wraps an
                // existing session with the view on API 29 and up; below 29 or without a session
                // it returns null.
                if (android.os.Build.VERSION.SDK_INT >= 30) {
                    androidx.core.os.BuildCompat.Api30Impl.setImportantForContentCapture(view)
                }
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    val session = androidx.tracing.TraceApi29Impl.getContentCaptureSession(view)
                    if (session != null) {
                        return androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat(session, view)
                    }
                }
                return null
            }
            8 -> {
                val view = receiver as androidx.compose.ui.platform.AndroidComposeView
                // hasFocus is true when the view or a descendant holds focus, so this check clears
                // focus in both cases.
                if (view.isFocused() || view.hasFocus()) {
                    view.clearFocus()
                } else if (view.hasFocus()) {
                    val viewThatHasFocus: android.view.View? = view.findFocus()
                    viewThatHasFocus?.clearFocus()
                    view.clearFocus()
                }
                return Unit
            }
            9 -> return (receiver as androidx.compose.ui.platform.AndroidComposeView).onFetchFocusRect()
            10 -> {
                val channel = (receiver as ChannelState)
                // loading and error are set before the coroutine starts, so readers see the
                // loading state with the old error cleared as soon as invoke returns.
                channel.loading = true
                channel.error = null
                channel.scope.launch { channelStateLoad(channel) }
                return Unit
            }
            11 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            12 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            13 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            // Branches 14, 15 and 18 close the player; 19 to 21 toggle the subscription.
            14 -> {
                (receiver as PlayerState).close()
                return Unit
            }
            15 -> {
                (receiver as PlayerState).close()
                return Unit
            }
            16 -> return (receiver as PlayerSheetMotion).position()
            17 -> {
                (receiver as PlayerState).togglePlay()
                return Unit
            }
            18 -> {
                (receiver as PlayerState).close()
                return Unit
            }
            19 -> {
                (receiver as PlayerState).toggleSubscribe()
                return Unit
            }
            20 -> {
                (receiver as PlayerState).toggleSubscribe()
                return Unit
            }
            21 -> {
                (receiver as PlayerState).toggleSubscribe()
                return Unit
            }
            22 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            23 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            24 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            25 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            26 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            27 -> {
                (receiver as SearchState).submit()
                return Unit
            }
            // Branch 28 and any id above 28 or below 0 load more search results.
            28 -> {
                (receiver as SearchState).loadMore()
                return Unit
            }
            else -> {
                (receiver as SearchState).loadMore()
                return Unit
            }
        }
    }
}
