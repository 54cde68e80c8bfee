package com.valrenix

/** One page of search hits, with the token for the next page. */
data class SearchPage(val next: String?, val hits: ArrayList<SearchHit>)
