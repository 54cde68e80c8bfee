/*
 * The start command, written for this project: stands in for the phone. It starts the stand-in
 * YouTube servers (stubs/youtube) on a free loopback port, points the app at them through the
 * yuno.baseUrl setting, runs MainActivity (with YunoApplication) under Robolectric with native
 * graphics on a phone-sized screen, and then follows the commands read from the file named by
 * -Ddevice.commands (a FIFO works for live use), one per line:
 *   tap TEXT | type TEXT | back | wait MS | screen | shot FILE.png | quit
 * and what else a phone's user does: hold TEXT | swipe PX | search | tapat X Y | drag X1 Y1 X2 Y2 |
 *   home | reopen | turn | closepip | network | notifications | tapnote TEXT | restart
 * and the phone's animations setting, read by the app as it starts (follow it with restart):
 *   animations off | animations on
 * and, the phone being a foldable (Hinge, fitted before the app starts): fold | unfold
 * and, on the stand-in servers' side, a channel's new video: upload CHANNEL_ID VIDEO_ID TITLE
 * and a slow network, each answer taking MS of the phone's clock (slow 0: at once): slow MS
 * It is not a test: the default test run leaves it out (README gives the command).
 */
package stubs.device

import android.app.Activity
import android.app.ActivityClient
import android.app.ActivityTaskManager
import android.app.IActivityClientController
import android.app.PictureInPictureParams
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import android.media.MediaCodecInfo
import android.media.MediaFormat
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.util.ReflectionHelpers
import stubs.youtube.YouTubeStub
import java.io.File
import java.lang.reflect.Proxy
import kotlin.coroutines.ContinuationInterceptor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi", instrumentedPackages = ["androidx.work"])
// androidx.work is instrumented so that WorkManager reads the device's clock: the app's hourly
// check of the belled channels runs after an hour of `wait`, as on a phone.
class DeviceStart {

    @Test
    fun start() {
        val server = YouTubeStub.start(0)
        // A slow network's answers (slow MS) wait on the phone's clock, as `wait` lets it pass.
        server.clock = java.util.function.LongSupplier { android.os.SystemClock.uptimeMillis() }
        try {
            Hinge.fit()
            var device = launch(server)
            val commands = File(System.getProperty("device.commands") ?: error("give -Ddevice.commands=FILE"))
            println("device: ready on ${server.baseUrl()}")
            commands.bufferedReader().useLines { lines ->
                for (raw in lines) {
                    val line = raw.trim()
                    if (line.isEmpty()) continue
                    val verb = line.substringBefore(' ')
                    val arg = line.substringAfter(' ', "")
                    when (verb) {
                        "tap" -> println(if (device.tap(arg)) "tapped $arg" else "no \"$arg\" on screen")
                        "type" -> println(if (device.type(arg)) "typed $arg" else "no text field")
                        "back" -> device.back().also { println("back") }
                        "wait" -> device.idle(arg.toLongOrNull() ?: 0).also { println("waited $arg") }
                        "screen" -> println("screen:\n  " + device.screen().joinToString("\n  "))
                        "shot" -> device.shot(File(arg)).also { println("shot $arg") }
                        "hold" -> println(if (device.hold(arg)) "held $arg" else "no \"$arg\" to hold on screen")
                        "swipe" -> println(if (device.scroll(arg.toFloatOrNull() ?: 0f)) "swiped $arg" else "no list on screen")
                        "search" -> println(if (device.ime()) "pressed the keyboard's action key" else "no text field with an action key")
                        "tapat" -> arg.split(' ').mapNotNull { it.toFloatOrNull() }.let { p ->
                            println(if (p.size == 2 && device.tapAt(p[0], p[1])) "tapped at $arg" else "no window took $line")
                        }
                        "drag" -> arg.split(' ').mapNotNull { it.toFloatOrNull() }.let { p ->
                            println(if (p.size == 4 && device.drag(p[0], p[1], p[2], p[3])) "dragged $arg" else "no window took $line")
                        }
                        "home" -> (pipParams?.isAutoEnterEnabled == true).also { device.home() }
                            .let { println(if (it) "home: shrunk into picture-in-picture" else "home: the app stopped") }
                        "reopen" -> device.reopen().also { println("reopened") }
                        "turn" -> device.turnAsAsked().also { println("turned") }
                        "closepip" -> device.closePip().also { println("closed picture-in-picture") }
                        // Half opened (tabletop), a horizontal hinge across the middle of the screen; flat again.
                        "fold" -> device.roots().first().let { root ->
                            Hinge.halfOpen(root.height / 2 - 20, root.height / 2 + 20, root.width)
                            device.idle(300)
                            println("folded")
                        }
                        "unfold" -> {
                            Hinge.flat()
                            device.idle(300)
                            println("unfolded")
                        }
                        "network" -> device.networkUp().also { println("network up") }
                        "notifications" -> println("notifications:\n  " + device.notifications().joinToString("\n  "))
                        "tapnote" -> println(if (device.tapNotification(arg)) "tapped notification $arg" else "no notification \"$arg\"")
                        // The stand-in's channel publishes a video (as YouTube does; the phone plays no part).
                        "upload" -> arg.split(' ', limit = 3).let { p ->
                            if (p.size == 3) server.upload(p[0], p[1], p[2]).also { println("uploaded ${p[2]}") }
                            else println("give upload CHANNEL_ID VIDEO_ID TITLE")
                        }
                        "slow" -> server.latencyMs = (arg.toLongOrNull() ?: 0).also { println("answers take $it ms") }
                        "restart" -> {
                            device.swipeAway()
                            device = launch(server)
                            println("restarted")
                        }
                        "animations" -> android.provider.Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver,
                            android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, if (arg == "off") 0f else 1f).also { println("animations $arg") }
                        "quit" -> return
                        else -> println("unknown command: $line")
                    }
                    System.out.flush()
                }
            }
        } finally {
            server.stop()
        }
    }

    companion object {
        private var bound: Pair<Application, IBinder?>? = null
        private var service: Service? = null
        /** The picture-in-picture params the app last set, as the phone keeps them. */
        internal var pipParams: PictureInPictureParams? = null

        /**
         * The phone's removal of the app's task (swiped away from recents, after [Device.close]):
         * the playback service hears of it, and one that stops itself is destroyed, so the next
         * start creates a new one.
         */
        fun removeTask() {
            val running = service ?: return
            running.onTaskRemoved(null)
            if (Shadows.shadowOf(running).isStoppedBySelf) {
                running.onDestroy()
                service = null
                bound = null
            }
        }

        /** Ends the app's process, as the phone does when it kills it: its playback service goes, its player stopped. */
        fun endProcess() {
            service?.onDestroy()
            service = null
        }

        /** Starts the app pointed at [server], as a phone would (from [intent], as a tapped notification does, when given), and lets it settle. */
        fun launch(server: YouTubeStub, intent: Intent? = null): Device {
            System.setProperty("yuno.baseUrl", server.baseUrl())
            // Frames come at a phone's pace (60 Hz), not one a millisecond: an endless animation (a
            // loading shimmer) then costs a few frames a step (Device.runFor bounds the steps).
            org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16))
            // The decoders ExoPlayer asks the device for.
            for ((mime, video) in listOf("video/avc" to true, "audio/mp4a-latm" to false)) {
                val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) })
                    .setIsEncoder(false)
                    .apply { if (video) setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)) }
                    .build()
                ShadowMediaCodecList.addCodec(
                    MediaCodecInfoBuilder.newBuilder().setName("stub.$mime").setIsEncoder(false).setCapabilities(capabilities).build(),
                )
                ShadowMediaCodec.addDecoder(mime, ShadowMediaCodec.CodecConfig(64_000, 64_000) { input, output -> output.put(input) })
            }
            // ExoPlayer opens a decoder by its name, which is what the shadow keys buffer sizes on
            // (else 512 bytes, too small for a video frame). The audio one hands back an AAC
            // frame's worth of silent PCM (1024 samples, mono 16-bit), so the clock runs true.
            ShadowMediaCodec.addDecoder("stub.video/avc", ShadowMediaCodec.CodecConfig(64_000, 64_000) { input, output -> output.put(input) })
            ShadowMediaCodec.addDecoder("stub.audio/mp4a-latm", ShadowMediaCodec.CodecConfig(64_000, 64_000) { _, output -> output.put(ByteArray(2048)) })
            // The list of codecs is read again: a player thread of the last start can read it after
            // Robolectric's reset, before the codecs above, and the list it keeps then is empty.
            ReflectionHelpers.setStaticField(android.media.MediaCodecList::class.java, "sAllCodecInfos", null)
            ReflectionHelpers.setStaticField(android.media.MediaCodecList::class.java, "sRegularCodecInfos", null)
            // The providers a phone starts before the app, which Robolectric leaves to us.
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.harshguruji.yt.androidx-startup")
            // Like the phone's log, a crash is printed before the app's own handler ends the process.
            val appHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                System.err.println("device: crash in ${thread.name}")
                error.printStackTrace()
                appHandler?.uncaughtException(thread, error)
            }
            // The phone binds the app's media session service when the player connects to it;
            // Robolectric hands bindService the binder of a service it created.
            val app = RuntimeEnvironment.getApplication()
            val component = ComponentName(app, "com.valrenix.PlaybackService")
            @Suppress("UNCHECKED_CAST")
            val serviceClass = Class.forName(component.className) as Class<out Service>
            val bind = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)
            // The service lives as long as the app: a second start binds the same one.
            // A new app (the next test) is a new process, which starts without the last one's
            // sessions, and with a Compose main-thread dispatcher that waits on no message the
            // last one's looper dropped (else nothing would recompose).
            if (bound != null && bound?.first !== app) {
                // Nor the last one's compositions: their window's recomposer outlives Robolectric's
                // reset, and an endless animation's frames (a spinner's) held this start's idling
                // for ever.
                for (info in Recomposer.runningRecomposers.value) {
                    (info.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(info) as Recomposer).cancel()
                }
                val sessions = MediaSession::class.java.getDeclaredField("SESSION_ID_TO_SESSION_MAP").apply { isAccessible = true }
                (sessions.get(null) as MutableMap<*, *>).clear()
                val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
                for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                    AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(main, false)
                }
            }
            val binder = bound?.takeIf { it.first === app }?.second
                ?: Robolectric.buildService(serviceClass).create().get().also { service = it }.onBind(bind).also { bound = app to it }
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, binder)
            // The phone has picture-in-picture, and keeps the params the app last set for it
            // (auto-enter among them), which it reads when the app is left (Device.home).
            Shadows.shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
            pipParams = null
            val system = ActivityTaskManager.getService().activityClientController
            ActivityClient.setActivityClientController(Proxy.newProxyInstance(app.classLoader, arrayOf(IActivityClientController::class.java)) { _, method, args ->
                if (method.name == "setPictureInPictureParams") pipParams = args[1] as PictureInPictureParams
                method.invoke(system, *(args ?: emptyArray()))
            } as IActivityClientController)
            // The phone's system answers what the app asks of it (Phone.kt), from the app's first window on.
            Phone.start(app)
            @Suppress("UNCHECKED_CAST")
            val main = Class.forName("com.valrenix.MainActivity") as Class<out Activity>
            val activity = Robolectric.buildActivity(main, intent).setup().get()
            return Device(activity).also { it.idle(1_000) }
        }
    }
}
