/*
 * Holds an AppRoute with a Long id and an Int detailDepth.
 */
package com.valrenix

data class RouteEntry(val id: Long, val route: AppRoute, val detailDepth: Int)
