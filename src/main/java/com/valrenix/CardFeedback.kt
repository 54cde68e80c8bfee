/*
 * Holds two optional text values for a card; either may be null.
 */
package com.valrenix

data class CardFeedback(
    val notInterested: String?,
    val dontRecommend: String?
)
