package com.valrenix

import android.app.job.JobScheduler
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.exifinterface.media.ExifInterface
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.impl.background.systemjob.wmJobScheduler
import androidx.work.impl.utils.EnqueueRunnable
import androidx.work.impl.utils.checkContentUriTriggerWorkerLimits

import coil.compose.AsyncImagePainter
import coil.decode.BitmapFactoryDecoder
import coil.decode.DecodeResult
import coil.decode.ExifData
import coil.decode.ExifInterfaceInputStream
import coil.decode.ExifUtils
import coil.decode.RESPECT_PERFORMANCE_MIME_TYPES
import coil.decode.ResourceMetadata
import coil.size.Size
import coil.util.toPx

import com.valrenix.backdrop.DrawBackdropNode
import com.valrenix.backdrop.backdrops.SnapshotBackdrop

import kotlin.math.roundToInt

import okio.buffer

// Runs one of several no-argument actions on the captured object, chosen by classId.
class IosMenuActions(
    @JvmField val captured: Any?,
    @JvmField val classId: Int,
) : () -> Any? {

    /**
     * Casts captured to the type its classId expects, so a mismatched pair throws
     * ClassCastException; unknown ids return captured unchanged.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> captured as CornerBasedShape
            1 -> {
                val continuationImpl = captured as WorkContinuationImpl
                val ids = HashSet<String>()
                ids.addAll(continuationImpl.ids)
                val prerequisitesFor = WorkContinuationImpl.prerequisitesFor(continuationImpl)
                var hasCycles = false
                // Enqueuing is refused if any of this continuation's own ids is among its
                // prerequisites, since the work would then wait on itself.
                for (id in ids) {
                    if (prerequisitesFor.contains(id)) {
                        hasCycles = true
                        break
                    }
                }
                if (!hasCycles) {
                    ids.removeAll(continuationImpl.ids)
                }
                if (hasCycles) {
                    throw IllegalStateException("WorkContinuation has cycles ($continuationImpl)")
                }
                val manager = continuationImpl.workManagerImpl
                val workDatabase = manager.workDatabase
                // The limit check and processContinuation share one transaction; if either throws,
                // setTransactionSuccessful is skipped and nothing is committed.
                workDatabase.beginTransaction()
                val needsScheduling: Boolean
                try {
                    checkContentUriTriggerWorkerLimits(workDatabase, manager.configuration, continuationImpl)
                    needsScheduling = EnqueueRunnable.processContinuation(continuationImpl)
                    workDatabase.setTransactionSuccessful()
                } finally {
                    workDatabase.internalEndTransaction()
                }
                // Scheduling runs only after the transaction has ended, so schedulers read
                // committed rows.
                if (needsScheduling) {
                    Schedulers.schedule(manager.configuration, manager.workDatabase, manager.schedulers)
                }
                Unit
            }
            2 -> {
                val workManagerImpl = captured as WorkManagerImpl
                val applicationContext = workManagerImpl.applicationContext
                // On API 34 and above, jobs under wmJobScheduler are cancelled as a whole before
                // the default scheduler's pending jobs are cancelled one by one.
                if (Build.VERSION.SDK_INT >= 34) {
                    applicationContext.wmJobScheduler.cancelAll()
                }
                val jobScheduler = applicationContext.getSystemService("jobscheduler") as JobScheduler
                val pendingJobs = SystemJobScheduler.getPendingJobs(applicationContext, jobScheduler)
                // A null or empty pending list means there is nothing to cancel.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (jobInfo in pendingJobs) {
                        SystemJobScheduler.cancelJobById(jobScheduler, jobInfo.id)
                    }
                }
                val workDatabase = workManagerImpl.workDatabase
                // Clearing the scheduled state lets the following schedule call pick up every
                // eligible spec again.
                workDatabase.workSpecDao().resetScheduledState()
                Schedulers.schedule(workManagerImpl.configuration, workDatabase, workManagerImpl.schedulers)
                Unit
            }
            3 -> (captured as AsyncImagePainter).request
            4 -> {
                val options = BitmapFactory.Options()
                val decoder = captured as BitmapFactoryDecoder
                val source = decoder.source
                val exceptionCatchingSource = BitmapFactoryDecoder.ExceptionCatchingSource(source.source())
                val bufferedSource = exceptionCatchingSource.buffer()

                // First pass only reads the image bounds and mime type.
                options.inJustDecodeBounds = true
                // peek leaves the buffered source unread, so the full decode later starts from the
                // first byte. BitmapFactory swallows stream errors, so the wrapper's recorded
                // exception is rethrown here.
                BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, options)
                val exception = exceptionCatchingSource.exception
                if (exception != null) {
                    throw exception
                }
                options.inJustDecodeBounds = false

                val outMimeType = options.outMimeType
                val policy = decoder.exifOrientationPolicy.ordinal
                val exifData = when {
                    policy == 0 -> ExifData.NONE
                    // Policy 0 never reads EXIF, policy 1 reads it only for mime types in
                    // RESPECT_PERFORMANCE_MIME_TYPES, and policy 2 always reads it.
                    policy == 1 && (outMimeType == null || outMimeType !in RESPECT_PERFORMANCE_MIME_TYPES) ->
                        ExifData.NONE
                    policy == 1 || policy == 2 -> {
                        val exifInterface = ExifInterface(
                            ExifInterfaceInputStream(bufferedSource.peek().inputStream())
                        )
                        val orientation = exifInterface.getAttributeInt("Orientation", 1)
                        // EXIF orientations 2, 4, 5 and 7 are mirrored. For example, 6 gives 90°
                        // unflipped and 7 gives 90° flipped.
                        val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                        val rotation = when (exifInterface.getAttributeInt("Orientation", 1)) {
                            3, 4 -> 180
                            5, 8 -> 270
                            6, 7 -> 90
                            else -> 0
                        }
                        ExifData(rotation, flipped)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                val exifException = exceptionCatchingSource.exception
                if (exifException != null) {
                    throw exifException
                }

                options.inMutable = false
                val requestOptions = decoder.options
                val colorSpace = requestOptions.colorSpace
                if (colorSpace != null) {
                    options.inPreferredColorSpace = colorSpace
                }
                options.inPremultiplied = requestOptions.premultipliedAlpha
                val rotationDegrees = exifData.rotationDegrees
                var config: Bitmap.Config? = requestOptions.config
                val isFlipped = exifData.isFlipped
                // Transforming the bitmap afterwards needs a config that can be drawn into.
                if ((isFlipped || rotationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // RGB_565 is used only for JPEG, which has no alpha channel to lose.
                if (requestOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) {
                    config = Bitmap.Config.RGB_565
                }
                val outConfig = options.outConfig
                val rgbaF16 = Bitmap.Config.RGBA_F16
                // An RGBA_F16 source keeps F16 unless a hardware bitmap was asked for.
                options.inPreferredConfig =
                    if (outConfig == rgbaF16 && config != Bitmap.Config.HARDWARE) rgbaF16 else config

                val metadata = source.metadata
                val context = requestOptions.context
                val size = requestOptions.size
                // Resources at original size are scaled from their own density to the display
                // density.
                if (metadata is ResourceMetadata && size == Size.ORIGINAL) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.density
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = options.outWidth
                    if (outWidth > 0) {
                        val outHeight = options.outHeight
                        if (outHeight > 0) {
                            val srcWidth =
                                if (rotationDegrees != 90 && rotationDegrees != 270) outWidth else outHeight
                            val srcHeight =
                                if (rotationDegrees != 90 && rotationDegrees != 270) outHeight else outWidth
                            val scale = requestOptions.scale
                            val dstWidth = if (size == Size.ORIGINAL) srcWidth else size.width.toPx(scale)
                            val dstHeight = if (size == Size.ORIGINAL) srcHeight else size.height.toPx(scale)

                            // Sample sizes are powers of two. With 4000x3000 into 1000x1000, width
                            // gives 4 and height gives 3, rounded down to 2. Ordinal 0 takes 2 and
                            // ordinal 1 takes 4.
                            val widthSampleSize = Integer.highestOneBit(srcWidth / dstWidth)
                            val heightSampleSize = Integer.highestOneBit(srcHeight / dstHeight)
                            var sampleSize = when (scale.ordinal) {
                                0 -> minOf(widthSampleSize, heightSampleSize)
                                1 -> maxOf(widthSampleSize, heightSampleSize)
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // A target larger than the source gives a quotient of 0 and
                            // highestOneBit(0) is 0, so this clamps to no sampling.
                            if (sampleSize < 1) {
                                sampleSize = 1
                            }
                            options.inSampleSize = sampleSize

                            val sampledSize = sampleSize.toDouble()
                            // Continuing the example with sample 2, the image is 2000x1500, giving
                            // 0.5 and about 0.667. Ordinal 0 keeps 0.667 so both sides cover the
                            // target.
                            val widthPercent = dstWidth / (srcWidth / sampledSize)
                            val heightPercent = dstHeight / (srcHeight / sampledSize)
                            var scaleFactor = when (scale.ordinal) {
                                0 -> maxOf(widthPercent, heightPercent)
                                1 -> minOf(widthPercent, heightPercent)
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // With inexact sizes allowed, the image is never upscaled.
                            if (requestOptions.allowInexactSize && scaleFactor > 1.0) {
                                scaleFactor = 1.0
                            }
                            val isExact = scaleFactor == 1.0
                            options.inScaled = !isExact
                            // Remaining scaling is applied by BitmapFactory through the density ratio.
                            if (!isExact) {
                                // Int.MAX_VALUE as one side of the ratio keeps the factor precise.
                                // For example, 0.5 gives a target density of about MAX_VALUE / 2.
                                if (scaleFactor > 1.0) {
                                    options.inDensity = (Int.MAX_VALUE / scaleFactor).roundToInt()
                                    options.inTargetDensity = Int.MAX_VALUE
                                } else {
                                    options.inDensity = Int.MAX_VALUE
                                    options.inTargetDensity = (Int.MAX_VALUE * scaleFactor).roundToInt()
                                }
                            }
                        } else {
                            // Unknown bounds decode at full size with no scaling.
                            options.inSampleSize = 1
                            options.inScaled = false
                        }
                    } else {
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }

                // use closes the source once the decode is done, even if it throws.
                val decoded: Bitmap? = bufferedSource.use {
                    BitmapFactory.decodeStream(it.inputStream(), null, options)
                }
                val decodeException = exceptionCatchingSource.exception
                if (decodeException != null) {
                    throw decodeException
                }
                if (decoded == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                var bitmap: Bitmap = decoded
                // Setting the display density makes the drawable's intrinsic size equal the
                // bitmap's pixel size.
                bitmap.density = context.resources.displayMetrics.densityDpi

                if (isFlipped || rotationDegrees > 0) {
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) {
                        // The mirror is applied before the rotation, both about the centre.
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }
                    // Rotating 400x300 by 90° about (200, 150) moves the bounds to left 50 and top
                    // -50. The translate brings them back to the origin.
                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rect)
                    val left = rect.left
                    if (left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-left, -rect.top)
                    }
                    // A quarter turn swaps the output width and height.
                    val transformed = if (rotationDegrees != 90 && rotationDegrees != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(transformed).drawBitmap(bitmap, matrix, ExifUtils.PAINT)
                    // Only the transformed copy is kept, and the decoded bitmap is released.
                    bitmap.recycle()
                    bitmap = transformed
                }

                val drawable = BitmapDrawable(context.resources, bitmap)
                // The flag is true when sampling or density scaling means the result may not be at
                // full resolution.
                DecodeResult(drawable, options.inSampleSize > 1 || options.inScaled)
            }
            5 -> {
                // Parses release notes into titled bullet sections; a "---" line ends the notes.
                val body = (captured as AppUpdate.ReleaseNotes).body
                val sections = ArrayList<AppUpdate.NoteSection>()
                val current = ArrayList<String>()
                var title: String? = null
                for (line in body.lineSequence()) {
                    val trimmed = line.trim()
                    if (trimmed == "---") {
                        break
                    }
                    // A heading closes the pending bullets under the previous title. A heading
                    // with no text gives a null title, as do bullets before any heading.
                    if (trimmed.startsWith("#")) {
                        if (!current.isEmpty()) {
                            sections.add(AppUpdate.NoteSection(title, current.toList()))
                        }
                        current.clear()
                        val heading = AppUpdate.plain(trimmed.trimStart('#').trim())
                        title = if (heading.isBlank()) null else heading
                    } else if (trimmed.startsWith("- ") || trimmed.startsWith("* ")) {
                        current.add(AppUpdate.plain(trimmed.substring(2).trim()))
                    } else if (trimmed.isNotEmpty() && !current.isEmpty() && line.startsWith("  ")) {
                        // Indented line continues the previous bullet.
                        val lastIndex = current.lastIndex
                        current[lastIndex] = current[lastIndex] + " " + AppUpdate.plain(trimmed)
                    }
                }
                if (!current.isEmpty()) {
                    sections.add(AppUpdate.NoteSection(title, current.toList()))
                }
                current.clear()
                sections
            }
            6 -> {
                (captured as SortMenuHost).request = null
                Unit
            }
            7 -> {
                (captured as PlaylistShelf).load(false)
                Unit
            }
            8 -> {
                (captured as CommentsState).replyingTo = null
                Unit
            }
            9 -> (captured as SnapshotBackdrop).image != null
            10 -> captured as RoundedCornerShape
            11 -> {
                val controller = captured as OrientationController
                // In a single window on a small screen, this leaves portrait fullscreen if it is
                // active and otherwise forces portrait. Elsewhere it only leaves pane fullscreen.
                if (!controller.multiWindow && !controller.largeScreen) {
                    if (controller.portraitFullscreen) {
                        controller.portraitFullscreen = false
                    } else {
                        controller.forced = OrientationController.Forced.Portrait
                    }
                } else {
                    controller.paneFullscreen = false
                }
                Unit
            }
            12 -> {
                (captured as AppNavigator).push(AppRoute.Settings)
                Unit
            }
            // The state's value must be a Number, or the cast throws.
            13 -> ((captured as State<*>).value as Number).toFloat()
            14 -> (captured as ScrollState).maxValue
            15 -> {
                val state = captured as LazyGridState
                // This is true once the last visible item is within four of the end. An empty grid
                // also gives true, since 0 >= -4.
                val lastVisible = state.layoutInfo.visibleItemsInfo.lastOrNull()
                (lastVisible?.index ?: 0) >= state.layoutInfo.totalItemsCount - 4
            }
            16 -> {
                val capMs = (captured as ShortPlayer).capMs
                // Long.MAX_VALUE passes through unmultiplied, so it does not overflow.
                if (capMs != Long.MAX_VALUE) capMs * 1000 else capMs
            }
            17 -> {
                AppUpdate.install(captured as Context)
                Unit
            }
            18 -> {
                (captured as DrawBackdropNode).updateEffects()
                Unit
            }
            else -> captured
        }
    }
}
