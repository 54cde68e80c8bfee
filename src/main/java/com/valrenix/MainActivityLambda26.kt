/*
 * Builds the main window's composable content inside a BoxWithConstraints. It derives a
 * width-to-height ratio from the box's constraints and registers a side effect built from it. It
 * then provides a set of composition locals: video surface, picture-in-picture controller, video
 * menu, channel opener, window layout, haze, sort menu host, liquid-glass flag, backdrop and top
 * chrome. Every captured constructor value is forwarded to MainActivityLambda39, which is invoked
 * under those locals ahead of the channel sort menu overlay.
 */
package com.valrenix

import android.app.Activity

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import com.valrenix.backdrop.backdrops.LayerBackdrop
import com.valrenix.backdrop.backdrops.SnapshotBackdrop
import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection

import dev.chrisbanes.haze.HazeState

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope

/**
 * Holds every value the window content needs so that invoke can pass them on. MainActivityLambda39
 * takes them positionally, and not always in declaration order: liveSecond comes before liveFirst,
 * bellState and windowLayout move, and surfaceContent is appended. Reordering fields here must
 * therefore be matched at the call below.
 */
internal class MainActivityLambda26(
    private val playerState: PlayerState,
    private val pipController: PipController,
    private val windowLayout: WindowLayout,
    private val hazeState: HazeState,
    private val liquidGlassEnabled: Boolean,
    private val layerBackdrop: LayerBackdrop,
    private val topChromeHost: TopChromeHost,
    private val liveFirst: MutableState<HeldItem?>,
    private val liveSecond: MutableState<VideoItem?>,
    private val appNavigator: AppNavigator,
    private val bellState: MutableState<Boolean>,
    private val modifier: Modifier,
    private val fraction: Float,
    private val expanded: Boolean,
    private val stateA14: MutableState<String?>,
    private val stateB15: MutableState<Tab>,
    private val stateC16: MutableState<Boolean>,
    private val stateD17: MutableState<Boolean>,
    private val stateE18: MutableState<Tab>,
    private val colorScheme: ColorScheme,
    private val scale: Dp,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val flagA22: Boolean,
    private val shortsState: ShortsState,
    private val flagB24: Boolean,
    private val flagC25: Boolean,
    private val connection: FloatingTabBarScrollConnection,
    private val playerDock: PlayerDock,
    private val playerSheetMotion: PlayerSheetMotion,
    private val flagD29: Boolean,
    private val offset: Dp,
    private val flagE31: Boolean,
    private val searchState: SearchState,
    private val snapshotBackdrop: SnapshotBackdrop,
    private val onAction: () -> Unit,
    private val refreshA35: BarPullRefreshState,
    private val refreshB36: BarPullRefreshState,
    private val refreshC37: BarPullRefreshState,
    private val connection1: FloatingTabBarScrollConnection,
    private val keys: MutableSet<String>,
    private val saveableHolder: SaveableStateHolder,
    private val libraryData: LibraryData,
    private val paddingValues: PaddingValues,
    private val stateMap: SnapshotStateMap<String, Any>,
    private val stateF44: MutableState<Boolean>,
    private val mapA: Map<String, Any>,
    private val stateMapB: SnapshotStateMap<String, Any>,
    private val mapB: Map<String, Any>,
    private val stateG48: MutableState<AppRoute?>,
    private val stateH49: MutableState<String?>,
    private val coroutineScope: CoroutineScope,
    private val stateI51: MutableState<VideoItem?>,
    private val activity: Activity,
    private val flagF53: Boolean,
    private val playerSheetMotion1: PlayerSheetMotion?,
    private val playerDock1: PlayerDock,
    private val orientationController: OrientationController,
    private val flagG57: Boolean,
    private val settingsQuery: MutableState<String>,
    private val channelStates: MutableMap<String, ChannelState>,
    private val density: Density
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    // Reads maxWidth and maxHeight in pixels from the constraints of the BoxWithConstraints scope
    // that calls this.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(blockScope: BoxWithConstraintsScope, composer: Composer, flags: Int) = composeWith(composer, flags) {
            val constraints = blockScope.constraints
            // Example: a 1080 by 2400 window gives 1080 / 1440 = 0.75, which is raised to 0.8,
            // while a 2400 by 1080 window gives 2400 / 648, about 3.70.
            val windowHeight = constraints.maxHeight
            val windowWidth = constraints.maxWidth
            // Width against 60% of the height, never below 0.8
            val prevHeight = max(0.8f, windowWidth / (windowHeight * 0.6f))
            // Keyed on playerState and the ratio, so a new UiKitKtLambda3 with selector 1 is built
            // only when either changes; otherwise the same instance is reused.
            val rememberedValue = remember(playerState, prevHeight) {
                UiKitKtLambda3(
                    playerState,
                    prevHeight,
                    1
                )
            }
            // SideEffect runs the remembered object after every successful recomposition of this
            // scope, not only when its keys change.
            SideEffect(rememberedValue)
            // movableContentOf keeps the surface's composition state when it is moved elsewhere in
            // the tree. Remembering it on playerState keeps one instance per player, and a new
            // player gets a fresh surface.
            val tabletopSurface = remember(playerState) {
                movableContentOf(videoSurfaceContent(playerState))
            }
            val surfaceContent: @Composable (Modifier) -> Unit = tabletopSurface
            // While picture-in-picture is active, readers of LocalVideoSurface get NoVideoSurface
            // instead of the movable surface.
            val videoSurface = LocalVideoSurface provides if (pipController.active) {
                NoVideoSurface
            } else {
                surfaceContent
            }
            val pip = LocalPictureInPicture provides pipController
            // Remembered without keys, so the callback built on first composition keeps the same
            // liveFirst and liveSecond state objects for the life of this composition. The
            // unchecked cast exposes it as a (VideoItem) -> Unit.
            val videoMenu = remember { LiveLambda2(liveFirst, liveSecond, 8) }
            val value = LocalVideoMenu provides (videoMenu as (VideoItem) -> Unit)
            // Rebuilt only when playerState changes; an appNavigator or bellState passed in a
            // later invocation is not picked up unless playerState changes too.
            val value3 = remember(playerState) {
                BellKtExternalSyntheticLambda0(
                    6,
                    playerState,
                    appNavigator,
                    bellState
                )
            }
            val value2 = LocalChannelOpener provides (value3 as (String) -> Unit)
            val value4 = LocalWindowLayout provides windowLayout
            val value5 = LocalAppHaze provides hazeState
            // One SortMenuHost per composition, shared by the content and the overlay through the
            // same local.
            val rememberedValue7 = remember { SortMenuHost() }
            // Each of the ten locals appears once, so their order in the array does not affect
            // lookups. Spreading the array gives every entry to both MainActivityLambda39 and
            // ChannelSortMenuOverlay.
            val providedValues = arrayOf<ProvidedValue<*>>(
                videoSurface,
                pip,
                value,
                value2,
                value4,
                value5,
                LocalSortMenu provides rememberedValue7,
                LocalLiquidGlassEnabled provides liquidGlassEnabled,
                LocalAppBackdrop provides layerBackdrop,
                LocalTopChrome provides topChromeHost
            )
            // Constructed anew on every run of this block rather than remembered. It receives
            // surfaceContent directly, so it still holds the surface while picture-in-picture
            // replaces it in LocalVideoSurface.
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
                settingsQuery,
                channelStates,
                surfaceContent
            )
            // content is called with currentComposer and zero flags, then the overlay is composed
            // after it, placing the overlay later in the box's child order and so drawn above the
            // content.
            CompositionLocalProvider(*providedValues) {
                content(currentComposer, 0)
                // The channel sort menu, over the whole window, opened by a sort chip through LocalSortMenu.
                ChannelSortMenuOverlay(hazeState, snapshotBackdrop)
            }
    }
}
