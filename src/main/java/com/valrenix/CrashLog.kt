package com.valrenix

import android.content.SharedPreferences
import android.os.Process
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Crash capture: each uncaught exception is written to its own `crash-<millis>.txt`
 * file in [dir], with thread, uptime and heap usage above the stack trace.
 */
internal object CrashLog {
    var newest by mutableLongStateOf(0L)
    var sharedAt by mutableLongStateOf(0L)
    /**
     * dir and prefs must be assigned before files() or write() is called, or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var dir: File
    lateinit var prefs: SharedPreferences

    /**
     * If the directory is missing, listFiles returns null and this gives an empty list. Results
     * are newest first by modification time.
     */
    /** Puts the crash handler in place, handing each crash on to [previous] once it is saved. */
    fun install(previous: Thread.UncaughtExceptionHandler?) {
        Thread.setDefaultUncaughtExceptionHandler(CrashLogHandler(previous))
    }

    fun files(): List<File> =
        dir.listFiles { file -> file.name.startsWith(prefix = "crash-") }.orEmpty()
            .sortedByDescending { it.lastModified() }

    fun write(
        thread: Thread,
        throwable: Throwable,
    ) {
        dir.mkdirs()
        val at = System.currentTimeMillis()
        val trace = StringWriter().apply { throwable.printStackTrace(PrintWriter(this)) }.toString()
        val runtime = Runtime.getRuntime()
        // Uptime is whole seconds since this process started.
        val uptime = (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()) / 1000
        // One file per crash; after writing, all but the first three from files() are deleted.
        val file = File(dir, "crash-$at.txt")
        // Heap figures use integer MB. For example, 52,428,800 bytes in use shows as 50.
        file.writeText(
            text = "### Crash ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(Date(at))}\n" +
                "Thread \"${thread.name}\" · up $uptime s · heap ${(runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)} of ${runtime.maxMemory() / (1024 * 1024)} MB\n" +
                "```\n${trace.take(12_000).trimEnd()}\n```\n",
        )
        files().drop(3).forEach(action = { file1 -> file1.delete() })
    }
}
