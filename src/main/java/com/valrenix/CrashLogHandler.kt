/*
 * Saves each uncaught exception through CrashLog.write, then passes it to the earlier handler or,
 * if none was given, kills the process.
 */
package com.valrenix

import android.os.Process
import kotlin.system.exitProcess

internal class CrashLogHandler(
    private val previous: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(
        thread: Thread,
        throwable: Throwable,
    ) {
        // runCatching stops a failed write from blocking the hand-off below.
        runCatching { CrashLog.write(thread = thread, throwable = throwable) }
        if (previous != null) {
            previous.uncaughtException(thread, throwable)
        } else {
            // No earlier handler to delegate to: end the process here.
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }
}
