package com.valrenix

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Waits for [release]'s APK and starts installing it, moving the [AppUpdate] phase to
 * Installing, or to Failed when the APK is missing or the install can't be started.
 */
suspend fun installRelease(release: AppUpdate.Release) {
    val apk = AppUpdate.apkFor(release).await()
    if (apk == null) {
        AppUpdate.phase = AppUpdate.Phase.Failed
        return
    }

    // Installing is set before the attempt, so if installApk throws, the phase moves on to Failed
    // instead of staying at Installing.
    AppUpdate.phase = AppUpdate.Phase.Installing
    val started = runCatching {
        withContext(Dispatchers.IO) { AppUpdate.installApk(apk, release.version) }
    }
        .onFailure { Log.w("Yuno", "update: couldn't start the install", it) }
        .isSuccess
    if (!started) AppUpdate.phase = AppUpdate.Phase.Failed
}
