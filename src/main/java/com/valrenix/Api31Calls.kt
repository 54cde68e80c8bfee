/*
 * Wraps framework calls that need Android 12 (API 31) in one object marked with that requirement,
 * so callers check the SDK level once before using any of them.
 */
package com.valrenix

import android.app.ForegroundServiceStartNotAllowedException
import android.app.job.JobInfo
import android.content.pm.PackageInstaller
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.S)
object Api31Calls {
    fun isForegroundServiceStartNotAllowed(e: RuntimeException): Boolean {
        return e is ForegroundServiceStartNotAllowedException
    }

    fun setRequireUserAction(params: PackageInstaller.SessionParams) {
        // Lets the install session proceed without a user confirmation prompt where the platform
        // allows it.
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
    }

    fun setExpedited(builder: JobInfo.Builder) {
        builder.setExpedited(true)
    }

}
