package com.valrenix

import android.content.Context
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import okhttp3.Headers
import kotlin.text.RegexKt

/** Composable lambda: [classId] 0 draws the bug report settings row, 1 draws the search filter choices. */
class SettingsLambda32 private constructor(val title: String, val subtitleOrOptions: Any?, val scopeOrContent: Any?, val contextOrDismiss: Any?, val stateOrSelect: Any?, val textOrSelected: Any?, val classId: Int) : Function2<ComposerImpl, Int, Unit> {

    /**
     * Slot mapping for the bug report row: scope goes to scopeOrContent, context to
     * contextOrDismiss, state to stateOrSelect and text to textOrSelected. The invoke branch for
     * classId 0 casts them back in that same arrangement.
     */
    constructor(title: String, subtitle: String, scope: CoroutineScope, context: Context, state: PlayerState, text: String) : this(title, subtitle, scope, context, state, text, classId = 0)

    /**
     * The filter choices arguments are stored in a different order: content goes to
     * scopeOrContent, onDismiss to contextOrDismiss, onSelect to stateOrSelect and selected to
     * textOrSelected. ignored is not stored; it only keeps this overload apart from the other
     * constructor.
     */
    constructor(title: String, options: List<Any?>, selected: Any?, content: (Any?, Any?, Any?) -> Unit, onDismiss: () -> Unit, onSelect: (Any?) -> Unit, ignored: Int) : this(title, options, content, onDismiss, onSelect, selected, classId = 1)

    override fun invoke(composer: ComposerImpl, changed: Int): Unit {
        when (classId) {
            0 -> {
                // The row is skipped only when bit 0 is clear and the low two bits equal 2.
                // Otherwise it is recomposed.
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // The icon is built once and cached
                    var icon = RegexKt._bugReport
                    // A null cache means the vector has not been built yet. Every later
                    // composition reuses the stored ImageVector.
                    if (icon == null) {
                        // The path coordinates below assume this 24 x 24 viewport. Changing the
                        // viewport without rescaling them would crop or shrink the icon.
                        val builder = ImageVector.Builder("Rounded.BugReport", 24.0.dp, 24.0.dp, 24.0f, 24.0f, autoMirror = false)
                        val fill = SolidColor(Color.Black)
                        val path = Headers.Builder(1)
                        path.moveTo(19.0f, 8.0f)
                        path.horizontalLineToRelative(-1.81f)
                        path.curveToRelative(-0.45f, -0.78f, -1.07f, -1.45f, -1.82f, -1.96f)
                        path.lineToRelative(0.93f, -0.93f)
                        path.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                        path.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        path.lineToRelative(-1.47f, 1.47f)
                        path.curveTo(12.96f, 5.06f, 12.49f, 5.0f, 12.0f, 5.0f)
                        path.reflectiveCurveToRelative(-0.96f, 0.06f, -1.41f, 0.17f)
                        path.lineTo(9.11f, 3.7f)
                        path.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        path.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        path.lineToRelative(0.92f, 0.93f)
                        path.curveTo(7.88f, 6.55f, 7.26f, 7.22f, 6.81f, 8.0f)
                        path.lineTo(5.0f, 8.0f)
                        path.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        path.reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f)
                        path.horizontalLineToRelative(1.09f)
                        path.curveToRelative(-0.05f, 0.33f, -0.09f, 0.66f, -0.09f, 1.0f)
                        path.verticalLineToRelative(1.0f)
                        path.lineTo(5.0f, 12.0f)
                        path.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        path.reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f)
                        path.horizontalLineToRelative(1.0f)
                        path.verticalLineToRelative(1.0f)
                        path.curveToRelative(0.0f, 0.34f, 0.04f, 0.67f, 0.09f, 1.0f)
                        path.lineTo(5.0f, 16.0f)
                        path.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        path.reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f)
                        path.horizontalLineToRelative(1.81f)
                        path.curveToRelative(1.04f, 1.79f, 2.97f, 3.0f, 5.19f, 3.0f)
                        path.reflectiveCurveToRelative(4.15f, -1.21f, 5.19f, -3.0f)
                        path.lineTo(19.0f, 18.0f)
                        path.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f)
                        path.horizontalLineToRelative(-1.09f)
                        path.curveToRelative(0.05f, -0.33f, 0.09f, -0.66f, 0.09f, -1.0f)
                        path.verticalLineToRelative(-1.0f)
                        path.horizontalLineToRelative(1.0f)
                        path.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f)
                        path.horizontalLineToRelative(-1.0f)
                        path.verticalLineToRelative(-1.0f)
                        path.curveToRelative(0.0f, -0.34f, -0.04f, -0.67f, -0.09f, -1.0f)
                        path.lineTo(19.0f, 10.0f)
                        path.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f)
                        path.close()
                        path.moveTo(13.0f, 16.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                        path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                        path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                        path.close()
                        path.moveTo(13.0f, 12.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                        path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                        path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                        path.close()
                        // Draws one filled path made of three closed subpaths: the outline and two
                        // short bars. There is no stroke, so the cap, join and miter values have
                        // no visible effect.
                        builder.addPath(path.namesAndValues, PathFillType.NonZero, "", fill, 1.0f, null, 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel, strokeLineMiter = 1.0f)
                        icon = builder.build()
                        RegexKt._bugReport = icon
                    }
                    val scope = scopeOrContent as CoroutineScope
                    // Each input is ORed into invalid, so a change to any of the four inputs
                    // rebuilds the click handler. Keep the order of these checks stable, because
                    // the composer matches them by position on each pass.
                    var invalid = composer.changedInstance(scope)
                    val context = contextOrDismiss as Context
                    invalid = invalid or composer.changedInstance(context)
                    val state = stateOrSelect as PlayerState
                    invalid = invalid or composer.changed(state)
                    val text = textOrSelected as String
                    invalid = invalid or composer.changed(text)
                    var onClick = composer.rememberedValue()
                    // Composer.Empty means nothing has been remembered in this slot yet, as on
                    // first composition. In that case the handler is created even when no input
                    // changed.
                    if (invalid || onClick == Composer.Empty) {
                        onClick = ScreensLambda27(scope, context, text, state, 5)
                        composer.updateRememberedValue(onClick)
                    }
                    // The closing 0 and 888 are bit masks for SettingsRow's changed and default
                    // parameters. Changing which arguments are passed explicitly means changing
                    // 888 as well.
                    SettingsChromeKt.SettingsRow(icon, title, subtitleOrOptions as String, false, null, onClick as Function0<Unit>, false, null, composer, 0, 888)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // This branch has no skip check, so FilterChoices runs on every invocation. Its
                // changed flags come from a fixed value instead of the caller's changed.
                SearchPageKt.FilterChoices(title, subtitleOrOptions as List<Any?>, textOrSelected, scopeOrContent as Function3<Any?, Any?, Any?, Unit>, contextOrDismiss as Function0<Unit>, stateOrSelect as Function1<Any?, Unit>, composer, AnchoredGroupPath.updateChangedFlags(24577))
            }
        }
    }
}
