package com.valrenix

/** A page of a channel's community posts, and the token of the next page. */
data class PostsPage(val posts: List<CommunityPost>, val next: String?)
