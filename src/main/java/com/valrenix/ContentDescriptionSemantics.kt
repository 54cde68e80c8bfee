/*
 * Sets a stored string as the content description of a Compose semantics configuration, so an
 * instance can stand in for a SemanticsConfiguration block.
 */
package com.valrenix

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription

class ContentDescriptionSemantics(
    private val contentDescription: String,
    private val type: Int,
) : (SemanticsConfiguration) -> Unit {
    override fun invoke(configuration: SemanticsConfiguration) {
        when (type) {
            0 -> configuration.contentDescription = contentDescription
            1 -> configuration.contentDescription = contentDescription
            else -> configuration.contentDescription = contentDescription
        }
    }
}
