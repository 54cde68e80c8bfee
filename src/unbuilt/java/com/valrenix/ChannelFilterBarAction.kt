/*
 * Runs one of three zero-argument actions chosen by a stored id. Two of them pass a value to a
 * stored callback. The third reads an HTTP/2 connection's frames to the end, then closes the
 * connection and the reader with codes that match how reading stopped.
 */
package com.valrenix

import java.io.IOException
import okhttp3.internal.closeQuietly
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Reader

/**
 * Actions chosen by [classId]: picking a channel filter chip (0), picking a channel (1)
 * and reading the frames of an HTTP/2 connection (2).
 */
class ChannelFilterBarAction : Function0<Any?> {
    val arg0: Any?; val arg1: Any?
    val classId: Int

    constructor(onPick: Function1<Any?, Unit>, option: Any?, classId: Int) {
        this.classId = classId
        arg0 = onPick; arg1 = option
    }

    /**
     * Stores the reader in arg0 and the connection in arg1, the reverse of the parameter order,
     * and the casts in invoke rely on this.
     */
    constructor(connection: Http2Connection, reader: Http2Reader) {
        classId = 2
        arg0 = reader; arg1 = connection
    }

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val opt = (arg1) as ChannelFilterOption
                // Builds a new chip from the option's label and token before passing it to the
                // callback.
                val chip = FeedChip(opt.label, opt.token)
                (arg0 as Function1<Any?, Any?>).invoke(chip)
            }
            1 -> {
                (arg0 as Function1<Any?, Any?>).invoke((arg1) as ChannelRef)
            }
            else -> {
                val connection = (arg1) as Http2Connection
                val reader = (arg0) as Http2Reader
                try {
                    // The first frame must be the SETTINGS preface, and a false result becomes an
                    // IOException so it takes the protocol-error path.
                    if (!reader.nextFrame(true, connection.readerRunnable)) {
                        throw IOException("Required SETTINGS preface not received")
                    }
                    while (reader.nextFrame(false, connection.readerRunnable)) {
                    }
                } catch (iOException: IOException) {
                    // I/O failures close both sides with PROTOCOL_ERROR and are not rethrown, so
                    // invoke returns normally.
                    connection.close(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, iOException)
                    reader.closeQuietly()
                    return Unit
                } catch (th: Throwable) {
                    connection.close(ErrorCode.INTERNAL_ERROR, ErrorCode.INTERNAL_ERROR, null)
                    reader.closeQuietly()
                    throw th
                }
                connection.close(ErrorCode.NO_ERROR, ErrorCode.CANCEL, null)
                reader.closeQuietly()
            }
        }
        return Unit
    }
}
