/*
 * Holds one message record with an id, author, text and an avatar that may be null.
 */
package com.valrenix

data class LiveMessage(val id: String, val author: String, val avatar: String?, val text: String)
