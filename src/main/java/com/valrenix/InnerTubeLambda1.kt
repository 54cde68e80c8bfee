/*
 * Visitors that fill two shared Ref slots from a JSON tree, with arity choosing the pair:
 * description continuation tokens, feedback tokens for two menu actions, or subscription state and
 * bell setting. invoke casts its arguments to a String key and a JSONObject node before branching.
 * Each slot is written only while it is still null, so the first match wins.
 */
package com.valrenix

import kotlin.jvm.internal.Ref
import org.json.JSONObject

class InnerTubeLambda1(
    private val first: Ref.ObjectRef<Any?>,
    private val second: Ref.ObjectRef<Any?>,
    private val arity: Int,
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        val key  = p1 as String
        val node = p2 as JSONObject
        when (arity) {
            0 -> {
                // A null result from firstContinuationToken leaves the slot open for a later
                // attributionViewModel.
                if (first.element == null && key == "attributionViewModel") {
                    first.element = node.optJSONObject("suffix")?.let(InnerTube::firstContinuationToken)
                }
                if (second.element == null && key == "pageHeaderViewModel") {
                    second.element = node.optJSONObject("description")?.let(InnerTube::firstContinuationToken)
                }
                Unit
            }
            1 -> {
                // Two menu shapes are handled: listItemViewModel reads title, icon and tap command
                // from nested objects, while menuServiceItemRenderer reads text, icon and
                // serviceEndpoint.
                if (key != "listItemViewModel" && key != "menuServiceItemRenderer") return
                val rawLabel = if (key == "listItemViewModel") node.optJSONObject("title")?.optString("content")
                    else text("text", node)
                val iconType = if (key == "listItemViewModel")
                    node.optJSONObject("leadingImage")?.let { img -> collectStrings("imageName", img).firstOrNull() }
                        else node.optJSONObject("icon")?.optString("iconType")
                val feedback = when (key) {
                    "listItemViewModel" -> node.optJSONObject("rendererContext")
                        ?.optJSONObject("commandContext")?.optJSONObject("onTap")
                        ?.optJSONObject("innertubeCommand")?.optJSONObject("feedbackEndpoint")
                    "menuServiceItemRenderer" -> node.optJSONObject("serviceEndpoint")
                        ?.optJSONObject("feedbackEndpoint")
                    else -> null
                } ?: return
                // Items without a feedback endpoint or with a blank token are skipped, whatever
                // their label.
                val feedbackToken = feedback.optString("feedbackToken").takeIf { it.isNotBlank() }
                    ?: return
                // Curly apostrophes are straightened so that "Don’t recommend" matches the prefix
                // check below.
                val label = (rawLabel ?: "").replace('\u2019', '\'')
                val isBell = iconType == "NOT_INTERESTED" ||
                    label.equals("Not interested", ignoreCase = true)
                // An item matching the NOT_INTERESTED icon or label goes to first and is never
                // considered for second, even if it also has a REMOVE icon.
                if (isBell) {
                    if (first.element == null) {
                        first.element = feedbackToken
                    }
                } else {
                    val isBellLabel = label.startsWith("Don't recommend", ignoreCase = true) ||
                        iconType == "REMOVE"
                    if (isBellLabel && second.element == null) {
                        second.element = feedbackToken
                    }
                }
            }
            else -> {
                if (key == "subscribeButtonRenderer" || key == "subscriptionStateEntity") {
                    // Either renderer may carry the flag; whichever is visited first decides, and
                    // a later conflicting value is ignored.
                    if (node.has("subscribed") && first.element == null) {
                        first.element = node.optBoolean("subscribed")
                    }
                }
                if (key == "subscriptionNotificationToggleButtonRenderer" && second.element == null) {
                    second.element = InnerTube.parseBell(node)
                }
            }
        }
    }
}
