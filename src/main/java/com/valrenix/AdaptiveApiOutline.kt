/*
 * Thin wrappers around platform calls for process exit history, media route discovery, and the
 * appearance and behaviour of the system bars on a WindowInsetsController.
 */
package com.valrenix

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.media.RouteDiscoveryPreference
import android.view.WindowInsetsController

import com.google.common.collect.ImmutableList

object AdaptiveApiOutline {
    fun historicalProcessExitReasons(manager: ActivityManager): List<ApplicationExitInfo> {
        return manager.getHistoricalProcessExitReasons(null, 0, 0)
    }

    fun noop() {
    }

    fun newRouteDiscoveryPreferenceBuilder(routeFeatures: ImmutableList<String>): RouteDiscoveryPreference.Builder {
        // The false second argument turns active scanning off.
        return RouteDiscoveryPreference.Builder(routeFeatures, false)
    }

    fun setLightStatusBars(controller: WindowInsetsController) {
        // setSystemBarsAppearance changes only the bits set in the mask, which is the second
        // argument. Passing the value as both arguments sets those bits, and passing 0 clears
        // them, leaving the other appearance bits alone.
        controller.setSystemBarsAppearance(8, 8)
    }

    fun clearLightStatusBars(controller: WindowInsetsController) {
        controller.setSystemBarsAppearance(0, 8)
    }

    fun setLightNavigationBars(controller: WindowInsetsController) {
        controller.setSystemBarsAppearance(16, 16)
    }

    fun clearLightNavigationBars(controller: WindowInsetsController) {
        controller.setSystemBarsAppearance(0, 16)
    }

    fun setSwipeTransientBarsBehavior(controller: WindowInsetsController) {
        controller.systemBarsBehavior = 2
    }
}
