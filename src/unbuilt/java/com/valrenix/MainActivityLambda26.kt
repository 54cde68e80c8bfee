package com.valrenix

import android.app.Activity

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density

import com.valrenix.backdrop.backdrops.LayerBackdrop
import com.valrenix.backdrop.backdrops.SnapshotBackdrop
import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection

import dev.chrisbanes.haze.HazeState

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope

/**
 * Composes the main window body. It works out a size ratio for the player, supplies the app-wide
 * composition locals, then hands everything else to MainActivityLambda39.
 */
class MainActivityLambda26(
    private val playerState: PlayerState,
    private val pipController: PipController,
    private val windowLayout: WindowLayout,
    private val hazeState: HazeState,
    private val liquidGlassEnabled: Boolean,
    private val layerBackdrop: LayerBackdrop,
    private val topChromeHost: TopChromeHost,
    private val liveFirst: MutableState<PairedSurfaceChannel>,
    private val liveSecond: MutableState<PairedSurfaceChannel>,
    private val appNavigator: AppNavigator,
    private val bellState: MutableState<BellEntry>,
    private val modifier: Modifier,
    private val fraction: Float,
    private val expanded: Boolean,
    private val stateA14: MutableState<String?>,
    private val stateB15: MutableState<String?>,
    private val stateC16: MutableState<Boolean>,
    private val stateD17: MutableState<Boolean>,
    private val stateE18: MutableState<SubscriptionEntry?>,
    private val colorScheme: ColorScheme,
    private val scale: Float,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val flagA22: Boolean,
    private val shortsState: ShortsState,
    private val flagB24: Boolean,
    private val flagC25: Boolean,
    private val connection: FloatingTabBarScrollConnection,
    private val playerDock: PlayerDock,
    private val playerSheetMotion: PlayerSheetMotion,
    private val flagD29: Boolean,
    private val offset: Float,
    private val flagE31: Boolean,
    private val searchState: SearchState,
    private val snapshotBackdrop: SnapshotBackdrop,
    private val onAction: () -> Unit,
    private val refreshA35: BarPullRefreshState,
    private val refreshB36: BarPullRefreshState,
    private val refreshC37: BarPullRefreshState,
    private val connection1: FloatingTabBarScrollConnection,
    private val keys: Set<String>,
    private val saveableHolder: SaveableStateHolder,
    private val libraryData: LibraryData,
    private val paddingValues: PaddingValues,
    private val stateMap: SnapshotStateMap<String, Float>,
    private val stateF44: MutableState<String?>,
    private val mapA: Map<String, String>,
    private val stateMapB: SnapshotStateMap<String, Float>,
    private val mapB: Map<String, String>,
    private val stateG48: MutableState<ActiveDownload?>,
    private val stateH49: MutableState<String?>,
    private val coroutineScope: CoroutineScope,
    private val stateI51: MutableState<VideoItem?>,
    private val activity: Activity,
    private val flagF53: Boolean,
    private val playerSheetMotion1: PlayerSheetMotion,
    private val playerDock1: PlayerDock,
    private val orientationController: OrientationController,
    private val flagG57: Boolean,
    private val density: Density
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(blockScope: BoxWithConstraintsScope, composer: Composer, flags: Int) {
        var dirty = flags
        // If the caller did not say whether blockScope changed, ask the composer and record 4 for
        // changed or 2 for unchanged.
        if (dirty and 6 == 0) {
            dirty = dirty or if (composer.changed(blockScope)) 4 else 2
        }
        // The body runs unless the flags show nothing changed; otherwise the whole group is
        // skipped at 268.
        if (composer.shouldExecute(dirty and 1, dirty and 19 != 18)) {
            val constraints = blockScope.constraints
            val windowHeight = constraints.maxHeight
            val windowWidth = constraints.maxWidth
            // Width against 60% of the height, never below 0.8
            val prevHeight = max(0.8f, windowWidth / (windowHeight * 0.6f))
            // prevHeight is a key, so the UiKitKtLambda3 effect is rebuilt when the ratio changes.
            // For example, 1080×2400 gives 1080/1440 = 0.75, which is raised to 0.8. 2400×1080
            // gives 2400/648 ≈ 3.7.
            val changed2 = composer.changed(playerState) or composer.changed(prevHeight)
            var rememberedValue = composer.rememberedValue()
            if (changed2 || rememberedValue == Composer.Empty) {
                rememberedValue = UiKitKtLambda3(
                    playerState,
                    prevHeight,
                    1
                )
                composer.updateRememberedValue(rememberedValue)
            }
            // SideEffect runs the remembered action after each successful composition, not during
            // it.
            SideEffect(rememberedValue as () -> Unit, composer, 0)
            val playerChanged = composer.changed(playerState)
            var tabletopSurface = composer.rememberedValue()
            if (playerChanged || tabletopSurface == Composer.Empty) {
                // movableContentOf lets the video surface move between call sites and keep its
                // state. It is rebuilt only for a new playerState, and that discards the old
                // surface's state.
                tabletopSurface = movableContentOf(
                    composableLambdaInstance(-1857254336, true, TabletopKtLambda8(playerState, 1))
                )
                composer.updateRememberedValue(tabletopSurface)
            }
            val surfaceContent = tabletopSurface as (Any?, Composer, Int) -> Unit
            // While picture-in-picture is active, children get NoVideoSurface. surfaceContent
            // itself stays remembered and still goes to MainActivityLambda39.
            val videoSurface = LocalVideoSurface provides if (pipController.active) {
                NoVideoSurface
            } else {
                surfaceContent
            }
            val pip = LocalPictureInPicture provides pipController
            var videoMenu = composer.rememberedValue()
            // Created on first composition only, with no keys. It keeps the liveFirst and
            // liveSecond state objects it captured then.
            if (videoMenu == Composer.Empty) {
                videoMenu = LiveKtLambda2(liveFirst, liveSecond, 8)
                composer.updateRememberedValue(videoMenu)
            }
            val value = LocalVideoMenu provides (videoMenu as (Any?) -> Unit)
            val openerChanged = composer.changed(playerState)
            var value3 = composer.rememberedValue()
            // Keyed on playerState alone. appNavigator and bellState are captured when the opener
            // is built.
            if (openerChanged || value3 == Composer.Empty) {
                value3 = BellKtLambda0(
                    6,
                    playerState,
                    appNavigator,
                    bellState
                )
                composer.updateRememberedValue(value3)
            }
            val value2 = LocalChannelOpener provides (value3 as (Any?) -> Unit)
            val value4 = LocalWindowLayout provides windowLayout
            val value5 = LocalAppHaze provides hazeState
            var rememberedValue7 = composer.rememberedValue()
            // One SortMenuHost is kept for this slot, so its state survives recomposition.
            if (rememberedValue7 == Composer.Empty) {
                rememberedValue7 = SortMenuHost()
                composer.updateRememberedValue(rememberedValue7)
            }
            // These values are visible only inside the content passed to CompositionLocalProvider,
            // not in this function.
            val providedValues = arrayOf<ProvidedValue<*>>(
                videoSurface,
                pip,
                value,
                value2,
                value4,
                value5,
                LocalSortMenu provides (rememberedValue7 as SortMenuHost),
                LocalLiquidGlassEnabled provides liquidGlassEnabled,
                LocalAppBackdrop provides layerBackdrop,
                LocalTopChrome provides topChromeHost
            )
            val content = MainActivityLambda39(
                modifier,
                fraction,
                expanded,
                playerState,
                stateA14,
                stateB15,
                stateC16,
                stateD17,
                stateE18,
                topChromeHost,
                blockScope,
                colorScheme,
                scale,
                animatable,
                flagA22,
                shortsState,
                flagB24,
                liquidGlassEnabled,
                flagC25,
                connection,
                playerDock,
                playerSheetMotion,
                flagD29,
                offset,
                windowLayout,
                flagE31,
                pipController,
                searchState,
                snapshotBackdrop,
                hazeState,
                onAction,
                refreshA35,
                refreshB36,
                refreshC37,
                connection1,
                appNavigator,
                keys,
                saveableHolder,
                libraryData,
                paddingValues,
                stateMap,
                stateF44,
                mapA,
                stateMapB,
                mapB,
                stateG48,
                bellState,
                stateH49,
                coroutineScope,
                stateI51,
                activity,
                flagF53,
                playerSheetMotion1,
                playerDock1,
                orientationController,
                liveSecond,
                liveFirst,
                flagG57,
                density,
                surfaceContent
            )
            // The fixed key keeps the same lambda instance across recompositions while content is
            // replaced.
            val lambda = rememberComposableLambda(
                682955524,
                true,
                content,
                composer,
                54
            )
            CompositionLocalProvider(
                providedValues,
                lambda,
                composer,
                56
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
