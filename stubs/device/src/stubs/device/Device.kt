/*
 * Stand-in for the phone and its user, written for this project: under Robolectric it reads what
 * the app's windows show, taps, types, goes back, lets time pass and takes screenshots, and it
 * plays Google's sign-in page for the app's sign-in WebView. The start command (DeviceStart) and
 * tests use it.
 */
package stubs.device

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.NetworkCapabilities.*
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import stubs.youtube.YouTubeStub
import java.io.File
import java.time.Duration

class Device(private var activity: Activity) {

    /** The root view of every window on screen, the activity's first and dialogs after it. */
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mRoots").apply { isAccessible = true }
        val impls = (field.get(instance) as List<*>).toList()
        return impls.mapNotNull { impl -> impl?.javaClass?.getMethod("getView")?.invoke(impl) as? View }
            .filter { it.isAttachedToWindow && it.visibility == View.VISIBLE }
    }

    /** Lets [ms] of both the app's clock and real time pass, so network answers arrive, a frame each 50 ms. */
    fun idle(ms: Long = 0) {
        val end = SystemClock.uptimeMillis() + ms
        do {
            runFor(50)
            frame()
            Thread.sleep(10)
            playSignInPage()
            activity = Phone.step(activity)
        } while (SystemClock.uptimeMillis() < end)
        runFor(0)
        frame()
    }

    /**
     * Runs the main thread's tasks due within the next [ms] of the app's clock, one at a time, then
     * moves the clock to the end. Robolectric's own idling runs every task due until none is left,
     * and its vsync comes at once (the clock a frame on): a frame that asks for the next, as an
     * endless animation's (a spinner's) does, held it for ever.
     */
    fun runFor(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + ms
        while (true) {
            while (SystemClock.uptimeMillis() <= end && looper.nextScheduledTaskTime.toMillis().let { it != 0L && it <= end }) looper.runOneTask()
            if (SystemClock.uptimeMillis() >= end) return
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()))
        }
    }

    /**
     * A phone draws each window whose content changed on the next frame, and Compose lays out
     * what changed as it draws; Robolectric draws nothing, so each frame lays the windows out and
     * records what changed in them, as a phone's draw does (what the app starts as it draws, such
     * as a menu's snapshot of the page for its glass, starts then).
     */
    fun frame() {
        composeViews().forEach { it.second.measureAndLayoutForTest() }
        roots().forEach { ReflectionHelpers.callInstanceMethod<Any>(it, "updateDisplayListIfDirty") }
    }

    private fun composeViews(): List<Pair<View, ViewRootForTest>> = roots().flatMap { root ->
        val out = ArrayList<Pair<View, ViewRootForTest>>()
        fun walk(v: View) {
            if (v is ViewRootForTest) out.add(root to v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        out
    }

    private fun nodes(): List<Triple<View, ViewRootForTest, SemanticsNode>> = composeViews().flatMap { (root, owner) ->
        val out = ArrayList<Triple<View, ViewRootForTest, SemanticsNode>>()
        fun walk(n: SemanticsNode) {
            out.add(Triple(root, owner, n))
            n.children.forEach(::walk)
        }
        walk(owner.semanticsOwner.unmergedRootSemanticsNode)
        out
    }

    private fun labels(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** Every text and content description on screen, dialogs included, in drawing order. */
    fun screen(): List<String> = frame().let { nodes() }.flatMap { labels(it.third) }.filter { it.isNotBlank() }

    /**
     * The 60 ms a tap's finger rests: the clock moves on and the events wait, as a phone's queue
     * holds them for a busy main thread. A press held longer than the long-press timeout, timed
     * on real time (a coroutine's delay), is no tap, and a loaded machine's frames took that long.
     */
    private fun lift() = ShadowSystemClock.advanceBy(Duration.ofMillis(60))

    /** Taps the centre of the first node showing [text] (exactly, else containing it), top window first. */
    fun tap(text: String): Boolean {
        // A touch goes to the top window first (a dialog or sheet over the activity).
        frame()
        val all = nodes().groupBy { it.first }.values.reversed().flatten()
        val hit = all.firstOrNull { t -> labels(t.third).any { it == text } }
            ?: all.firstOrNull { t -> labels(t.third).any { it.contains(text, ignoreCase = true) } }
            ?: return false
        val (_, owner, node) = hit
        val bounds: Rect = node.boundsInRoot
        val view = owner as View
        val x = bounds.center.x
        val y = bounds.center.y
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        lift()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, y, 0))
        idle(300)
        return true
    }

    /**
     * Long-presses the first node showing [text] as an accessibility service does: the long-click
     * action of that node or of its nearest ancestor that has one (as [press] clicks).
     */
    fun hold(text: String): Boolean {
        frame()
        var node: SemanticsNode? = nodes().firstOrNull { t -> labels(t.third).any { it == text } }?.third ?: return false
        while (node != null && node.config.getOrNull(SemanticsActions.OnLongClick) == null) node = node.parent
        node?.config?.getOrNull(SemanticsActions.OnLongClick)?.action?.invoke() ?: return false
        idle(300)
        return true
    }

    /**
     * Clicks the first node showing [text] as an accessibility service does: the click action of
     * that node or of its nearest clickable ancestor, wherever the node is drawn.
     */
    fun press(text: String): Boolean {
        var node: SemanticsNode? = nodes().firstOrNull { t -> labels(t.third).any { it == text } }?.third ?: return false
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: return false
        idle(300)
        return true
    }

    /** Whether the first node showing [text] (or its nearest ancestor with a selected state) is selected; null if none has one. */
    fun selected(text: String): Boolean? {
        var node: SemanticsNode? = frame().let { nodes() }.firstOrNull { t -> labels(t.third).any { it == text } }?.third
        while (node != null && node.config.getOrNull(SemanticsProperties.Selected) == null) node = node.parent
        return node?.config?.getOrNull(SemanticsProperties.Selected)
    }

    /** Types [text] into the focused field (or the first one on screen). */
    fun type(text: String): Boolean {
        val fields = nodes().map { it.third }.filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        val field = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true }
            ?: fields.firstOrNull() ?: return false
        val current = field.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(current + text))
        idle(200)
        return true
    }

    /** Presses the keyboard's action key (Search, Go, Done) for the focused field (or the first one). */
    fun ime(): Boolean {
        val fields = nodes().map { it.third }.filter { it.config.getOrNull(SemanticsActions.OnImeAction) != null }
        val field = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: fields.firstOrNull()
        field?.config?.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke() ?: return false
        idle(300)
        return true
    }

    /** Swipes the largest list on screen along by [px] (positive: towards its end). */
    fun scroll(px: Float): Boolean {
        val list = nodes().map { it.third }
            .filter { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            .maxByOrNull { it.boundsInRoot.width * it.boundsInRoot.height } ?: return false
        list.config[SemanticsActions.ScrollBy].action?.invoke(0f, px)
        idle(300)
        return true
    }

    /** Taps the screen at pixel [x], [y], as [drag] puts a finger down and lifts it in one place. */
    fun tapAt(x: Float, y: Float): Boolean = drag(x, y, x, y)

    /**
     * A finger put down at pixel [x1], [y1], moved 40 pixels at a time to [x2], [y2] and lifted there.
     * Like [tap] it goes to the top window first: the first window that takes the finger's touch
     * down gets the rest of it.
     */
    fun drag(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
        frame()
        val down = SystemClock.uptimeMillis()
        fun touch(root: View, action: Int, x: Float, y: Float): Boolean {
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            return root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x - at[0], y - at[1], 0))
        }
        val root = roots().reversed().firstOrNull { r ->
            touch(r, MotionEvent.ACTION_DOWN, x1, y1).also { if (!it) touch(r, MotionEvent.ACTION_CANCEL, x1, y1) }
        } ?: return false
        val steps = (Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()) / 40).toInt()
        if (steps == 0) lift()
        for (step in 1..steps) {
            // A phone's touch screen reports twice a frame (120 Hz), and the app draws once a frame.
            ShadowSystemClock.advanceBy(Duration.ofMillis(8))
            touch(root, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / steps, y1 + (y2 - y1) * step / steps)
            if (step % 2 == 0) runFor(0)
        }
        touch(root, MotionEvent.ACTION_UP, x2, y2)
        idle(300)
        return true
    }

    /**
     * The back key, to the top window that takes keys, as a phone sends it: the last shown dialog
     * (a sheet, the player sheet) while one shows, else the app's window.
     */
    fun back() {
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } as? androidx.activity.ComponentDialog
        (dialog ?: activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle(300)
    }

    /**
     * Turns the phone to the orientation the app asks for (its requested orientation), as a phone
     * on auto-rotate does: the screen's sides swap and every window hears of the new configuration.
     */
    fun turnAsAsked() {
        val landscape = activity.requestedOrientation in listOf(
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
        )
        RuntimeEnvironment.setQualifiers(if (landscape) "+land" else "+port")
        val config = Configuration(activity.application.resources.configuration)
        activity.resources.updateConfiguration(config, activity.application.resources.displayMetrics)
        activity.onConfigurationChanged(config)
        roots().forEach { it.dispatchConfigurationChanged(config); it.requestLayout() }
        idle(300)
    }

    /** Shrinks the app into its picture-in-picture window, as the phone does when it is left while asking for one. */
    fun enterPip() {
        activity.enterPictureInPictureMode(android.app.PictureInPictureParams.Builder().build())
        activity.onPictureInPictureModeChanged(true, Configuration(activity.resources.configuration))
        idle(300)
    }

    /** Closes the picture-in-picture window with its X: the app's window stops, then hears it left picture-in-picture. */
    fun closePip() {
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "performPause")
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "performStop",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "stop"))
        activity.onPictureInPictureModeChanged(false, Configuration(activity.resources.configuration))
        idle(300)
    }

    /**
     * Presses the phone's home key: the app hears the user leave it (onUserLeaveHint); the phone
     * then shrinks it into its picture-in-picture window if the app's last params ask for
     * auto-enter, else its window pauses and stops.
     */
    fun home() {
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "performUserLeaving")
        if (DeviceStart.pipParams?.isAutoEnterEnabled == true) return enterPip()
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "performPause")
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "performStop",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "stop"))
        idle(300)
    }

    /** Brings a stopped app's window back to the front, as its launcher icon does. */
    fun reopen() {
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "performRestart",
            ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "resume"))
        idle(300)
    }

    /** Closes the app's window as the phone does when the app is left for good (before a restart). */
    fun close() {
        activity.finish()
        activity.windowManager.removeViewImmediate(activity.window.decorView)
        idle()
    }

    /** Closes the app's window and swipes the app away from recents, as a user leaving it for good does. */
    fun swipeAway() {
        close()
        DeviceStart.removeTask()
        idle()
    }

    /** Saves the activity window, with any dialog windows drawn over it, as a PNG. */
    fun shot(file: File) {
        val window = activity.window
        val decor = window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        var done = false
        PixelCopy.request(window, bitmap, { done = true }, Handler(Looper.getMainLooper()))
        while (!done) runFor(10)
        val canvas = Canvas(bitmap)
        for (root in roots()) if (root !== decor) {
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The phone's network, up, telling each listener the app (or a library in it, such as
     * WorkManager's network constraint) has registered for it, as a phone does; call it again for
     * listeners registered since. Robolectric's connectivity otherwise never calls them back.
     */
    fun networkUp() {
        val cm = activity.getSystemService(android.net.ConnectivityManager::class.java)!!
        System.setProperty("robolectric.notifyCapabilityChanges", "true")
        shadowOf(cm).setNetworkCallbacksEnabled(true)
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
        for (c in listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_RESTRICTED, NET_CAPABILITY_TRUSTED, NET_CAPABILITY_NOT_VPN,
            NET_CAPABILITY_VALIDATED, NET_CAPABILITY_NOT_METERED, NET_CAPABILITY_NOT_ROAMING, NET_CAPABILITY_NOT_SUSPENDED,
            NET_CAPABILITY_NOT_CONGESTED, NET_CAPABILITY_FOREGROUND)) shadowOf(caps).addCapability(c)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        idle()
    }

    /** The title and text of each notification the app has posted, as the phone's shade shows them. */
    fun notifications(): List<String> = posted().flatMap { notificationTexts(it) }

    /**
     * Taps the posted notification showing [text], as the phone's shade does: its intent is sent,
     * and one for the app's running single-top activity reaches it through onNewIntent.
     */
    fun tapNotification(text: String): Boolean {
        val posted = posted().firstOrNull { text in notificationTexts(it) } ?: return false
        val intent = shadowOf(posted.contentIntent ?: return false).savedIntent
        if (intent.component?.className != activity.javaClass.name) return false
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent)
        idle(300)
        return true
    }

    private fun posted(): List<android.app.Notification> =
        shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).allNotifications

    private fun notificationTexts(n: android.app.Notification): List<String> =
        listOf(android.app.Notification.EXTRA_TITLE, android.app.Notification.EXTRA_TEXT)
            .mapNotNull { n.extras.getCharSequence(it)?.toString() }

    /**
     * Google's sign-in page, played by the stand-in: when a WebView on screen is sent to the
     * accounts URL, the account's cookies go into the WebView's cookie store and the page load
     * finishes, so the app's own WebViewClient takes it from there.
     */
    private fun playSignInPage() {
        for (root in roots()) findWebViews(root).forEach { web ->
            val shadow = shadowOf(web)
            val url = shadow.lastLoadedUrl ?: return@forEach
            if (!url.startsWith("https://accounts.google.com/") || web.getTag(SIGNED) == true) return@forEach
            web.setTag(SIGNED, true)
            val cookies = CookieManager.getInstance()
            YouTubeStub.signedInCookies().forEach { (name, value) -> cookies.setCookie("https://www.youtube.com", "$name=$value") }
            val next = "https://www.youtube.com/signin?action_handle_signin=true"
            shadow.webViewClient?.onPageFinished(web, next)
        }
    }

    private fun findWebViews(v: View): List<WebView> = when (v) {
        is WebView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { findWebViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        const val SIGNED = 0x7f0f0001
    }
}
