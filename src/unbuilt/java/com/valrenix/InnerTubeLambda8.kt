/*
 * Visitors that collect filter chips into the shared chips list through parseHomeChipsAdd, passing
 * each chip's name, selected flag and continuation token. Arity 0 reads chipCloudChipRenderer
 * nodes, and any other arity reads chipViewModel nodes. Chips are added in the order invoke is
 * called.
 */
package com.valrenix

import org.json.JSONObject

class InnerTubeLambda8(
    private val arity: Int,
    private val chips: ArrayList<Any>,
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        val key  = p1 as String
        val node = p2 as JSONObject
        when (arity) {
            0 -> {
                if (key == "chipCloudChipRenderer") {
                    val name   = text("text", node)
                    val active = node.optBoolean("isSelected")
                    val tok    = node.optJSONObject("navigationEndpoint")
                        ?.optJSONObject("continuationCommand")?.optString("token")?.takeIf { it.isNotBlank() }
                    InnerTube.parseHomeChipsAdd(chips, name, active, tok)
                }
            }
            else -> {
                if (key == "chipViewModel") {
                    // Drop-down chips are skipped, so only chips whose displayType does not end in
                    // DROP_DOWN are added.
                    if (!node.optString("displayType").endsWith("DROP_DOWN")) {
                        val name   = node.optString("text")
                        val active = node.optBoolean("selected")
                        val tok    = node.optJSONObject("tapCommand")?.optJSONObject("innertubeCommand")
                            ?.optJSONObject("continuationCommand")?.optString("token")?.takeIf { it.isNotBlank() }
                        InnerTube.parseHomeChipsAdd(chips, name, active, tok)
                    }
                }
            }
        }
    }
}
