package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.IconKt
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import coil.network.HttpException
import com.google.android.gms.internal.mlkit_common.zzly
import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R

// Composable bodies for the video info item (kind 0), the captions sheet (kind 1)
// and the quality sheet (kind 2).
@Suppress("UNCHECKED_CAST")
class PlayerUiLambda32 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selects which body invoke composes: 0 is the video info item, 1 the captions sheet, and any
     * other value the quality sheet. Each constructor fixes it, so the casts on the other fields
     * always match the body that reads them.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the CaptionsState for kind 1, the VideoItem for kind 0 and the selected height (Int?)
     * for kind 2. A null here means Auto in the quality sheet.
     */
    @JvmField
    val first: Any?

    @JvmField
    val colorScheme: ColorScheme

    /**
     * Holds the transcript callback for kind 1 and the VideoDetails for kinds 0 and 2. Only kind 0
     * accepts null details.
     */
    @JvmField
    val second: Any?

    @JvmField
    val fourth: Any?

    @JvmField
    val third: Any?

    constructor(
        state: CaptionsState,
        scheme: ColorScheme,
        onTranscript: Function0<Unit>,
        showAllLanguages: MutableState<Boolean>,
        onPicked: Function0<Unit>
    ) {
        // For captions, fourth holds the "show all languages" flag and third the callback run
        // after a track is picked.
        kind = 1
        first = state
        colorScheme = scheme
        second = onTranscript
        fourth = showAllLanguages
        third = onPicked
    }

    constructor(
        state: PlayerState,
        details: VideoDetails,
        selected: Int?,
        onSelected: Function0<Unit>,
        scheme: ColorScheme
    ) {
        // For quality, details must be non-null because the sheet reads its qualities list without
        // a null check.
        kind = 2
        third = state
        second = details
        first = selected
        fourth = onSelected
        colorScheme = scheme
    }

    constructor(
        item: VideoItem,
        details: VideoDetails?,
        state: PlayerState,
        expanded: MutableState<Boolean>,
        scheme: ColorScheme
    ) {
        // Here fourth is the description expanded flag. The item body reads and toggles it.
        kind = 0
        first = item
        second = details
        third = state
        fourth = expanded
        colorScheme = scheme
    }

    /**
     * Composes the captions sheet: a scrolling column with a title row and switch, an empty notice
     * or the caption options, a transcript button when tracks exist, and bottom spacing.
     */
    private fun captionsSheet(scope: Any?, composer: Any?, changed: Any?): Any? {
        val impl = composer as ComposerImpl
        val flags = changed as Int
        // The body runs unless the composer may skip. Bit 1 forces a run, and skipping is only
        // allowed when the 0x11 bits equal exactly 16. A skip jumps to the group end and leaves
        // the nodes already emitted.
        if (impl.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
            val companion = Modifier
            // Scrollable sheet column
            val modifier = ImageKt.`scroll$default`(companion, ImageKt.rememberScrollState(impl), true)
            val gutter = 16f
            val sheetModifier = OffsetKt.`padding_VpY3zN4$default`(modifier, gutter, 0.0f, 2)
            val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, impl, 0)
            val columnKeyHash = impl.compoundKeyHash
            val columnLocals = impl.currentCompositionLocalScope()
            val columnModifier = Modifier_jvmKt.materializeModifier(impl, sheetModifier)
            val constructor = ComposeUiNode.Constructor
            // Each layout node follows the same order: start, then create on first insertion or
            // reuse, then set policy, locals, key hash and modifier. The node is closed later by
            // end(true), so node starts and ends must stay balanced.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            AnchoredGroupPath.set_impl(impl, columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(impl, columnLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when the stored hash differs, so an
            // unchanged recomposition does no write.
            if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, impl, columnKeyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            AnchoredGroupPath.set_impl(impl, columnModifier, setModifier)

            // Title row with the on/off switch
            val small = 4f
            val medium = 8f
            val headerModifier = OffsetKt.`padding_qDBjuR0$default`(companion, small, 0.0f, small, medium, 2)
            val centerVertically = Alignment.CenterVertically
            val headerPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, impl, 48)
            val headerKeyHash = impl.compoundKeyHash
            val headerLocals = impl.currentCompositionLocalScope()
            val headerNodeModifier = Modifier_jvmKt.materializeModifier(impl, headerModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            AnchoredGroupPath.set_impl(impl, headerPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(impl, headerLocals, setLocals)
            if (impl.inserting || impl.rememberedValue() != headerKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(headerKeyHash, impl, headerKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(impl, headerNodeModifier, setModifier)
            val title = zzod.stringResource(R.string.captions_title, impl)
            val family = ThemeKt.RoundedHeavy
            val weight = FontWeight.ExtraBold
            val titleSize = TextUnitKt.getSp(21)
            // Layout weight must be positive. The 1.0 used for the title meets that, so the title
            // fills the row space left of the switch.
            if (!(1.0f > 0.0)) {
                InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
            }
            TextKt.Text__4IGK_g(
                title, LayoutWeightElement(1.0f, true), 0L, titleSize, weight, family, 0L, null, 0L, 0, false,
                0, 0, null, null, impl, 1772544, 0, 130964
            )
            val state = first as CaptionsState
            val on = state.on
            val stateChanged = impl.changed(state)
            // The remembered turn reference is rebuilt only when the state instance changes, or on
            // first composition when the slot is Empty.
            var toggle = impl.rememberedValue()
            val empty = Composer.Empty
            if (stateChanged || toggle === empty) {
                val turn = state::turn
                impl.updateRememberedValue(turn)
                toggle = turn
            }
            val onToggle = toggle as Function1<Boolean, Unit>
            // The switch is disabled while the state has no choice, but it still shows the current
            // on value.
            val enabled = state.choice != null
            val scheme = colorScheme
            SwitchKt.Switch(on, onToggle, null, enabled, ButtonKt.colors_V1nXRL4(scheme.primary, impl), impl, 0, 76)
            // Closes the title row node opened above.
            impl.end(true)

            if (state.tracks.isEmpty()) {
                // Both branches open a replace group with its own key, so the slot layout after
                // this point is the same whether the notice is shown or not.
                impl.startReplaceGroup(-1535999543)
                val none = zzod.stringResource(R.string.captions_none, impl)
                val noneSize = TextUnitKt.getSp(14)
                TextKt.Text__4IGK_g(
                    none, OffsetKt.padding_3ABfNKs(companion, small), scheme.onSurfaceVariant, noneSize, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, null, impl, 3120, 0, 131056
                )
            } else {
                impl.startReplaceGroup(-1554181818)
            }
            impl.end(false)

            impl.startReplaceGroup(1474478540)
            val showAllLanguages = fourth as MutableState<Boolean>
            // The options depend on the show-all-languages flag. Each option is one of Pick,
            // Section or More, and any other value throws after opening and closing an empty
            // group.
            for (option in BellKt.captionOptions(state, showAllLanguages.value)) {
                if (option is CaptionOption.Pick) {
                    impl.startReplaceGroup(920397254)
                    val pickTitle = option.title
                    val shows = BellKt.shows(state, option)
                    val onPicked = third as Function0<Unit>
                    // Non-short-circuit or is used so all three changed() calls run on every pass.
                    // Each call consumes a slot, and skipping one would misalign the slots that
                    // follow.
                    val pickChanged = impl.changed(state) or impl.changed(option) or impl.changed(onPicked)
                    var onPick = impl.rememberedValue()
                    if (pickChanged || onPick === empty) {
                        // The row callback is rebuilt whenever the state, the option or onPicked
                        // changes. Otherwise it is reused from the slot.
                        onPick = `SheetsKt$$ExternalSyntheticLambda17`(1, state, option, onPicked)
                        impl.updateRememberedValue(onPick)
                    }
                    // Shows tells the row whether this option is the one currently displayed.
                    BellKt.CaptionSheetRow(pickTitle, option.note, shows, onPick as Function0<Unit>, impl, 0)
                    impl.end(false)
                } else if (option == CaptionOption.Section) {
                    impl.startReplaceGroup(-1532303025)
                    val section = zzod.stringResource(R.string.captions_translated_on_phone, impl)
                    val sectionSize = TextUnitKt.getSp(11)
                    val sectionWeight = FontWeight.ExtraBold
                    // 0.8 sp of letter spacing on an 11 sp ExtraBold label sets this section
                    // header apart from the pick rows.
                    val sectionSpacing = TextUnitKt.getSp(0.8)
                    TextKt.Text__4IGK_g(
                        section, OffsetKt.`padding_qDBjuR0$default`(companion, gutter, 14f, 0.0f, 6f, 4),
                        scheme.onSurfaceVariant, sectionSize, sectionWeight, null, sectionSpacing, null, 0L, 0, false,
                        0, 0, null, null, impl, 12782640, 0, 130896
                    )
                    impl.end(false)
                } else {
                    if (option != CaptionOption.More) {
                        impl.startReplaceGroup(920395870)
                        impl.end(false)
                        throw HttpException()
                    }
                    impl.startReplaceGroup(920413181)
                    val more = zzod.stringResource(R.string.captions_more_languages, impl)
                    var onMore = impl.rememberedValue()
                    // The More callback is created only on first composition. Later passes reuse
                    // it whatever flag instance arrives.
                    if (onMore === empty) {
                        onMore = `PlayerUiKt$$ExternalSyntheticLambda34`(showAllLanguages, 6)
                        impl.updateRememberedValue(onMore)
                    }
                    BellKt.CaptionSheetRow(more, null, false, onMore as Function0<Unit>, impl, 3504)
                    impl.end(false)
                }
            }
            // Closes the group that wraps the options loop. The loop emits a variable number of
            // child groups inside this one fixed group.
            impl.end(false)

            // Transcript button
            if (!state.tracks.isEmpty()) {
                impl.startReplaceGroup(-1535050974)
                OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 10f))
                // The 48 dp full-width bar is first made pressable to call the transcript
                // callback, then clipped to a circle. The background is drawn after the clip, so
                // it takes the pill shape even though a rectangle is passed.
                val buttonModifier = BlurKt.clip(
                    MotionKt.`pressable$default`(
                        SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 48f), false, 0.0f, null, null,
                        second as Function0<Unit>, 31
                    ),
                    RoundedCornerShapeKt.CircleShape
                )
                val rectangle = ColorKt.RectangleShape
                val backgroundModifier = ImageKt.background_bw27NRU(buttonModifier, scheme.surfaceContainerHigh, rectangle)
                val buttonPolicy = RowKt.rowMeasurePolicy(Arrangement.Center, centerVertically, impl, 54)
                val buttonKeyHash = impl.compoundKeyHash
                val buttonLocals = impl.currentCompositionLocalScope()
                val buttonNodeModifier = Modifier_jvmKt.materializeModifier(impl, backgroundModifier)
                val buttonConstructor = ComposeUiNode.Constructor
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(buttonConstructor)
                } else {
                    impl.useNode()
                }
                AnchoredGroupPath.set_impl(impl, buttonPolicy, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(impl, buttonLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val buttonSetKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (impl.inserting || impl.rememberedValue() != buttonKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(buttonKeyHash, impl, buttonKeyHash, buttonSetKeyHash)
                }
                AnchoredGroupPath.set_impl(impl, buttonNodeModifier, ComposeUiNode.SetModifier)

                // Subtitles icon, built once and cached
                var vector = zzly._subtitles
                // The icon is built on first use and stored in a static field. Every later
                // composition reuses that vector instead of rebuilding the path.
                if (vector == null) {
                    // The icon uses a 24 by 24 dp size on a 24 by 24 viewport, so path coordinates
                    // map one to one to dp.
                    val builder = ImageVector.Builder(
                        "Rounded.Subtitles", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                    )
                    val color = SolidColor(Color.Black)
                    val path = `Scale$$ExternalSyntheticOutline0`.m(20.0f, 4.0f, 4.0f, 4.0f)
                    path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                    path.verticalLineToRelative(12.0f)
                    path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    path.horizontalLineToRelative(16.0f)
                    path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.lineTo(22.0f, 6.0f)
                    path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    path.close()
                    path.moveTo(5.0f, 12.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                    path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                    path.lineTo(5.0f, 14.0f)
                    path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                    path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
                    `Scale$$ExternalSyntheticOutline0`.m(path, 13.0f, 18.0f, 5.0f, 18.0f)
                    path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                    path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
                    path.horizontalLineToRelative(8.0f)
                    path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                    path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                    path.close()
                    path.moveTo(19.0f, 18.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                    path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                    path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                    path.close()
                    path.moveTo(19.0f, 14.0f)
                    path.horizontalLineToRelative(-8.0f)
                    path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                    path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
                    path.horizontalLineToRelative(8.0f)
                    path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                    path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                    path.close()
                    // Fills with solid black at full alpha. The tint passed to Icon replaces the
                    // color when drawn.
                    ImageVector.Builder.`addPath_oIyEayM$default`(
                        builder, path.namesAndValues, 0, "", color, 1.0f, null, 1.0f, 0, 2, 1.0f, 14336
                    )
                    vector = builder.build()
                    zzly._subtitles = vector
                }
                // A 19 dp icon with an 8 dp gap before the label keeps the icon and label centered
                // together by the row's Center arrangement.
                IconKt.Icon_ww6aTOc(vector, null, SizeKt.size_3ABfNKs(companion, 19f), scheme.onSurface, impl, 432, 0)
                OffsetKt.Spacer(impl, SizeKt.width_3ABfNKs(companion, medium))
                val transcript = zzod.stringResource(R.string.captions_transcript, impl)
                val transcriptWeight = FontWeight.Bold
                TextKt.Text__4IGK_g(
                    transcript, null, 0L, TextUnitKt.getSp(14), transcriptWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    null, null, impl, 199680, 0, 131030
                )
                // Closes the button row node. The following end(false) closes the replace group
                // for either branch.
                impl.end(true)
            } else {
                impl.startReplaceGroup(-1554181818)
            }
            impl.end(false)
            OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 28f))
            // Closes the outer sheet column opened at the top of this method.
            impl.end(true)
        } else {
            impl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on kind. All three bodies return Unit and use the same skip rule on the changed
     * flags.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        return when (kind) {
            0 -> {
                val impl = composer as ComposerImpl
                val flags = changed as Int
                // Same skip rule as the captions sheet: bit 1 forces a run, and 0x11 equal to 16
                // allows skipping.
                if (impl.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val companion = Modifier
                    // The whole info item sits inside the page gutter horizontally. The vertical
                    // spacing comes from explicit spacers.
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(companion, UiKitKt.PageGutter, 0.0f, 2)
                    val top = Arrangement.Top
                    val start = Alignment.Start
                    val columnPolicy = ColumnKt.columnMeasurePolicy(top, start, impl, 0)
                    val columnKeyHash = impl.compoundKeyHash
                    val columnLocals = impl.currentCompositionLocalScope()
                    val columnModifier = Modifier_jvmKt.materializeModifier(impl, modifier)
                    val constructor = ComposeUiNode.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(impl, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(impl, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, impl, columnKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    AnchoredGroupPath.set_impl(impl, columnModifier, setModifier)
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 18f))
                    val item = first as VideoItem
                    val family = ThemeKt.RoundedHeavy
                    val extraBold = FontWeight.ExtraBold
                    val titleSize = TextUnitKt.getSp(22)
                    val titleLineHeight = TextUnitKt.getSp(26)
                    // Negative letter spacing of -0.6 sp tightens the 22 sp title. Its line height
                    // is set to 26 sp.
                    val titleSpacing = TextUnitKt.getSp(-0.6)
                    TextKt.Text__4IGK_g(
                        item.title, null, 0L, titleSize, extraBold, family, titleSpacing, null, titleLineHeight, 0,
                        false, 0, 0, null, null, impl, 1772544, 6, 129814
                    )
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 6f))
                    val state = third as PlayerState
                    val views = item.views
                    val details = second as VideoDetails?
                    val liveChat = state.liveChat

                    // Stats line: watching or views, upload date and likes
                    var audience: String?
                    if (details != null && details.live) {
                        audience = liveChat.watching
                        if (audience == null) {
                            audience = views.takeIf { it >= 0L }?.let {
                                `NetworkType$EnumUnboxingLocalUtility`.`m$1`(UiKitKt.formatCount(it), " watching")
                            }
                        }
                    } else {
                        audience = null
                    }
                    // Non-live videos, and live ones still without text, use "N views" with the
                    // same rule that views must be at least 0.
                    if (audience == null) {
                        audience = views.takeIf { it >= 0L }?.let {
                            `NetworkType$EnumUnboxingLocalUtility`.`m$1`(UiKitKt.formatCount(it), " views")
                        }
                    }
                    // A blank upload string is dropped, and live videos never show an upload date.
                    var uploaded = item.uploaded
                    if (uploaded != null && uploaded.isBlank()) {
                        uploaded = null
                    }
                    if (details != null && details.live) {
                        uploaded = null
                    }
                    // Likes appear only when the count is above zero. Null details or a count of 0
                    // leave them out.
                    val likes = details?.likes?.takeIf { it > 0L }?.let {
                        `NetworkType$EnumUnboxingLocalUtility`.`m$1`(UiKitKt.formatCount(it), " likes")
                    }
                    // Null parts are filtered before joining. For example, a non-live video with
                    // views 1200, no upload date and likes 0 yields only the formatted "1200
                    // views" part.
                    val stats = UiKitKt.joinDots(arrayOf(audience, uploaded, likes).filterNotNull())
                    val description = details?.description
                    val hasDescription = description != null && !description.isBlank()
                    val empty = Composer.Empty
                    val expanded = fourth as MutableState<Boolean>
                    val statsModifier: Modifier
                    // The stats row becomes pressable to toggle the description only when the
                    // description is non-blank. Otherwise a plain modifier is used and no callback
                    // is remembered.
                    if (hasDescription) {
                        impl.startReplaceGroup(1951860418)
                        val expandedChanged = impl.changed(expanded)
                        var onToggle = impl.rememberedValue()
                        // The toggle is rebuilt when the expanded state instance changes. Both
                        // branches open a keyed group so the slot layout stays stable.
                        if (expandedChanged || onToggle === empty) {
                            onToggle = `PlayerUiKt$$ExternalSyntheticLambda34`(expanded, 0)
                            impl.updateRememberedValue(onToggle)
                        }
                        statsModifier = MotionKt.`pressable$default`(
                            companion, false, 0.98f, null, null, onToggle as Function0<Unit>, 29
                        )
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(1951862788)
                        impl.end(false)
                        statsModifier = companion
                    }
                    val rowStart = Arrangement.Start
                    val statsPolicy = RowKt.rowMeasurePolicy(rowStart, Alignment.Top, impl, 0)
                    val statsKeyHash = impl.compoundKeyHash
                    val statsLocals = impl.currentCompositionLocalScope()
                    val statsNodeModifier = Modifier_jvmKt.materializeModifier(impl, statsModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, statsPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, statsLocals, setLocals)
                    if (impl.inserting || impl.rememberedValue() != statsKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(statsKeyHash, impl, statsKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, statsNodeModifier, setModifier)
                    val scheme = colorScheme
                    val statsSize = TextUnitKt.getSp(13)
                    val semiBold = FontWeight.SemiBold
                    TextKt.Text__4IGK_g(
                        stats, null, scheme.onSurfaceVariant, statsSize, semiBold, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, impl, 199680, 0, 131026
                    )
                    if (hasDescription) {
                        impl.startReplaceGroup(841532723)
                        // The toggle label follows the expanded flag. The leading spaces separate
                        // it from the stats text within the same row.
                        val toggleLabel = if (expanded.value) "  less" else "  \u2026more"
                        val toggleSize = TextUnitKt.getSp(13)
                        TextKt.Text__4IGK_g(
                            toggleLabel, null, scheme.onSurface, toggleSize, extraBold, null, 0L, null, 0L, 0, false,
                            0, 0, null, null, impl, 199680, 0, 131026
                        )
                    } else {
                        impl.startReplaceGroup(828521186)
                    }
                    impl.end(false)
                    impl.end(true)

                    // Expanded description
                    if (expanded.value && details != null) {
                        impl.startReplaceGroup(378904514)
                        val fullDescription = details.description
                        // Only the top padding of 10 dp is applied. The bottom spacing is the 16
                        // dp spacer that follows.
                        val descriptionModifier = OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 10f, 0.0f, 0.0f, 13)
                        val descriptionSize = TextUnitKt.getSp(14)
                        val descriptionLineHeight = TextUnitKt.getSp(20)
                        val medium = FontWeight.Medium
                        TextKt.Text__4IGK_g(
                            fullDescription, descriptionModifier, scheme.onSurfaceVariant, descriptionSize, medium, null,
                            0L, null, descriptionLineHeight, 0, false, 0, 0, null, null, impl, 199728, 6, 130000
                        )
                    } else {
                        impl.startReplaceGroup(365408230)
                    }
                    impl.end(false)
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 16f))

                    // Channel row: avatar, name, subscriber count and subscribe button
                    val centerVertically = Alignment.CenterVertically
                    val channelRowPolicy = RowKt.rowMeasurePolicy(rowStart, centerVertically, impl, 48)
                    val channelRowKeyHash = impl.compoundKeyHash
                    val channelRowLocals = impl.currentCompositionLocalScope()
                    val channelRowModifier = Modifier_jvmKt.materializeModifier(impl, companion)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, channelRowPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, channelRowLocals, setLocals)
                    if (impl.inserting || impl.rememberedValue() != channelRowKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(channelRowKeyHash, impl, channelRowKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, channelRowModifier, setModifier)
                    // The channel opener is read from a composition local, so it changes with the
                    // hosting screen rather than this item.
                    val openChannel = impl.consume(ChannelKt.LocalChannelOpener) as Function1<Any?, Unit>
                    val channelUrl = item.channelUrl
                    // The details channel URL wins over the item's own URL. The row is pressable
                    // only when one of them exists.
                    val targetUrl = details?.item?.channelUrl ?: channelUrl
                    val channelWeight = RowScopeInstance.`weight$default`()
                    val canOpen = targetUrl != null
                    // Non-short-circuit or keeps both changed() slot reads running on every pass.
                    val openChanged = impl.changed(targetUrl) or impl.changed(openChannel)
                    var onOpen = impl.rememberedValue()
                    if (openChanged || onOpen === empty) {
                        onOpen = `PlayerUiKt$$ExternalSyntheticLambda35`(targetUrl, openChannel)
                        impl.updateRememberedValue(onOpen)
                    }
                    val channelModifier = MotionKt.`pressable$default`(
                        channelWeight, canOpen, 0.97f, null, null, onOpen as Function0<Unit>, 28
                    )
                    val channelPolicy = RowKt.rowMeasurePolicy(rowStart, centerVertically, impl, 48)
                    val channelKeyHash = impl.compoundKeyHash
                    val channelLocals = impl.currentCompositionLocalScope()
                    val channelNodeModifier = Modifier_jvmKt.materializeModifier(impl, channelModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, channelPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, channelLocals, setLocals)
                    if (impl.inserting || impl.rememberedValue() != channelKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(channelKeyHash, impl, channelKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, channelNodeModifier, setModifier)
                    val avatar = item.avatar
                    // The avatar uses the same fallback as the URL: the details item's avatar
                    // first, then the list item's avatar.
                    val channelAvatar = details?.item?.avatar ?: avatar
                    UiKitKt.ChannelAvatar(channelAvatar, item.channel, 46f, false, impl, 384, 24)
                    OffsetKt.Spacer(impl, SizeKt.width_3ABfNKs(companion, 12f))
                    val nameWeight = RowScopeInstance.`weight$default`()
                    val namePolicy = ColumnKt.columnMeasurePolicy(top, start, impl, 0)
                    val nameKeyHash = impl.compoundKeyHash
                    val nameLocals = impl.currentCompositionLocalScope()
                    val nameNodeModifier = Modifier_jvmKt.materializeModifier(impl, nameWeight)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, namePolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, nameLocals, setLocals)
                    if (impl.inserting || impl.rememberedValue() != nameKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(nameKeyHash, impl, nameKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, nameNodeModifier, setModifier)
                    val nameSize = TextUnitKt.getSp(15)
                    TextKt.Text__4IGK_g(
                        item.channel, null, 0L, nameSize, extraBold, null, 0L, null, 0L, 2, false, 1, 0,
                        null, null, impl, 199680, 3120, 120790
                    )
                    // The subscriber line is shown only for a count above zero. The two group keys
                    // differ by one so each branch keeps its own slots.
                    val subscribers = details?.subscribers?.takeIf { it > 0L }
                    if (subscribers == null) {
                        impl.startReplaceGroup(1447538030)
                    } else {
                        impl.startReplaceGroup(1447538031)
                        val subscriberText = `NetworkType$EnumUnboxingLocalUtility`.`m$1`(
                            UiKitKt.formatCount(subscribers), " subscribers"
                        )
                        val subscriberSize = TextUnitKt.getSp(12)
                        TextKt.Text__4IGK_g(
                            subscriberText, null, scheme.onSurfaceVariant, subscriberSize, semiBold, null, 0L, null, 0L,
                            0, false, 0, 0, null, null, impl, 199680, 0, 131026
                        )
                    }
                    impl.end(false)
                    // The first end closes the name column and the second closes the pressable
                    // channel block. The subscribe controls are then added to the outer channel
                    // row.
                    impl.end(true)
                    impl.end(true)
                    // Signed-in users with a known subscribed value get the bell variant. Every
                    // other case gets the plain subscribe button. Each path remembers its own
                    // toggle in its own keyed group.
                    if (Account.signedIn) {
                        impl.startReplaceGroup(-1926739113)
                        val accountState = state.accountState
                        if (accountState?.subscribed != null) {
                            impl.startReplaceGroup(-1926617748)
                            val subscribeUrl = details?.item?.channelUrl ?: channelUrl
                            var channelId = accountState.channelId
                            // When the account state has no channel id, it is taken from the URL
                            // after "/channel/", and only if it starts with "UC". A URL without
                            // that segment yields "", which fails the check and gives null. For
                            // example, ".../channel/UCabc" gives "UCabc".
                            if (channelId == null) {
                                // Derive the id from a /channel/UC... link
                                channelId = subscribeUrl
                                    ?.substringAfter("/channel/", "")
                                    ?.takeIf { it.startsWith("UC", false) }
                            }
                            // Subscribed is true only when the value is exactly true. The null
                            // case was already routed to the other branch.
                            val subscribed = accountState.subscribed == true
                            // Without a channel id there is no bell channel. A blank channel name
                            // is passed as null.
                            val bellChannel = if (channelId != null) {
                                var channelName: String? = item.channel
                                if (channelName != null && channelName.isBlank()) {
                                    channelName = null
                                }
                                BellChannel(channelId, channelName, details?.item?.avatar ?: avatar)
                            } else {
                                null
                            }
                            val subscribeChanged = impl.changed(state)
                            var onSubscribe = impl.rememberedValue()
                            if (subscribeChanged || onSubscribe === empty) {
                                val toggleSubscribe = state::toggleSubscribe
                                impl.updateRememberedValue(toggleSubscribe)
                                onSubscribe = toggleSubscribe
                            }
                            // The bell callback is remembered in a separate slot from the
                            // subscribe callback, even though both are keyed on the same state.
                            val bellChanged = impl.changed(state)
                            var onBell = impl.rememberedValue()
                            if (bellChanged || onBell === empty) {
                                onBell = `TabletopKt$$ExternalSyntheticLambda1`(state, 4)
                                impl.updateRememberedValue(onBell)
                            }
                            BellKt.SubscribeWithBell(
                                subscribed, bellChannel, onSubscribe as Function0<Unit>,
                                onBell as Function1<Any?, Unit>, null, impl, 0
                            )
                            impl.end(false)
                        } else {
                            impl.startReplaceGroup(-1925747330)
                            val subscribeChanged = impl.changed(state)
                            var onSubscribe = impl.rememberedValue()
                            if (subscribeChanged || onSubscribe === empty) {
                                val toggleSubscribe = state::toggleSubscribe
                                impl.updateRememberedValue(toggleSubscribe)
                                onSubscribe = toggleSubscribe
                            }
                            PlayerUiKt.SubscribeButton(6, impl, onSubscribe as Function0<Unit>)
                            impl.end(false)
                        }
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-1925571994)
                        val subscribeChanged = impl.changed(state)
                        var onSubscribe = impl.rememberedValue()
                        if (subscribeChanged || onSubscribe === empty) {
                            val toggleSubscribe = state::toggleSubscribe
                            impl.updateRememberedValue(toggleSubscribe)
                            onSubscribe = toggleSubscribe
                        }
                        PlayerUiKt.SubscribeButton(6, impl, onSubscribe as Function0<Unit>)
                        impl.end(false)
                    }
                    // Closes the outer channel row node.
                    impl.end(true)
                    PlayerUiKt.PlayerActions(state, impl, 0)
                    val queueChanged = impl.changed(state)
                    var onQueue = impl.rememberedValue()
                    if (queueChanged || onQueue === empty) {
                        onQueue = `SheetsKt$$ExternalSyntheticLambda5`(state, 12)
                        impl.updateRememberedValue(onQueue)
                    }
                    SheetsKt.QueueCard(state, onQueue as Function0<Unit>, impl, 0)
                    // Live videos show the live chat card and all others show the comments card.
                    // The two keyed groups keep their remembered callbacks apart.
                    if (details != null && details.live) {
                        impl.startReplaceGroup(1951997311)
                        val chatChanged = impl.changed(state)
                        var onChat = impl.rememberedValue()
                        if (chatChanged || onChat === empty) {
                            onChat = `SheetsKt$$ExternalSyntheticLambda5`(state, 13)
                            impl.updateRememberedValue(onChat)
                        }
                        BellKt.LiveChatCard(liveChat, onChat as Function0<Unit>, impl, 0)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(1952000425)
                        val commentsChanged = impl.changed(state)
                        var onComments = impl.rememberedValue()
                        if (commentsChanged || onComments === empty) {
                            onComments = `SheetsKt$$ExternalSyntheticLambda5`(state, 14)
                            impl.updateRememberedValue(onComments)
                        }
                        BellKt.CommentsCard(state.comments, onComments as Function0<Unit>, impl, 0)
                        impl.end(false)
                    }
                    // Closes the info item column.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }

            // Kind 1 is handled in its own method. Every other kind, including 2, falls to the
            // quality sheet below.
            1 -> this.captionsSheet(scope, composer, changed)
            else -> {
                val impl = composer as ComposerImpl
                val flags = changed as Int
                if (impl.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val companion = Modifier
                    val modifier = ImageKt.`scroll$default`(companion, ImageKt.rememberScrollState(impl), true)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, impl, 0)
                    val columnKeyHash = impl.compoundKeyHash
                    val columnLocals = impl.currentCompositionLocalScope()
                    val columnModifier = Modifier_jvmKt.materializeModifier(impl, modifier)
                    val constructor = ComposeUiNode.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, impl, columnKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, columnModifier, ComposeUiNode.SetModifier)
                    val family = ThemeKt.RoundedHeavy
                    val extraBold = FontWeight.ExtraBold
                    val titleSize = TextUnitKt.getSp(21)
                    val gutter = UiKitKt.PageGutter
                    val below = 8f
                    TextKt.Text__4IGK_g(
                        "Quality", OffsetKt.`padding_qDBjuR0$default`(companion, gutter, 0.0f, gutter, below, 2),
                        0L, titleSize, extraBold, family, 0L, null, 0L, 0, false, 0, 0, null, null, impl, 1772598, 0,
                        130964
                    )
                    // The "Playing ..." line is shown only when a playing format is known. The
                    // title and this line share the gutter padding.
                    val state = third as PlayerState
                    val playingFormat = state.playingFormat
                    if (playingFormat == null) {
                        impl.startReplaceGroup(242434608)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(242434609)
                        val playing = "Playing " + playingFormat
                        val scheme = colorScheme
                        val playingSize = TextUnitKt.getSp(12)
                        val semiBold = FontWeight.SemiBold
                        TextKt.Text__4IGK_g(
                            playing, OffsetKt.`padding_qDBjuR0$default`(companion, gutter, 0.0f, gutter, below, 2),
                            scheme.onSurfaceVariant, playingSize, semiBold, null, 0L, null, 0L, 0, false, 0, 0, null,
                            null, impl, 199728, 0, 131024
                        )
                        impl.end(false)
                    }
                    val decodedHeight = state.decodedHeight
                    val details = second as VideoDetails
                    // Prefer the decoded height over the reported quality
                    val quality = if (decodedHeight != null) "${decodedHeight}p" else details.quality
                    val playingSuffix = if (quality != null) " \u00b7 playing " + quality else ""
                    val autoNote = "Best up to 1080p" + playingSuffix
                    val selected = first as Int?
                    val isAuto = selected == null
                    val stateChanged = impl.changed(state)
                    val onSelected = fourth as Function0<Unit>
                    // Both changed() calls always run because of the non-short-circuit or, which
                    // keeps the slot order fixed.
                    val autoChanged = stateChanged or impl.changed(onSelected)
                    var onAuto = impl.rememberedValue()
                    val empty = Composer.Empty
                    if (autoChanged || onAuto === empty) {
                        onAuto = `LiveKt$$ExternalSyntheticLambda6`(state, onSelected, 27)
                        impl.updateRememberedValue(onAuto)
                    }
                    VideoViewKt.SheetRow("Auto", autoNote, isAuto, onAuto as Function0<Unit>, impl, 6)
                    // One fixed group wraps the quality rows, so changing the length of the
                    // qualities list does not shift the slots that follow.
                    impl.startReplaceGroup(1947499448)
                    for (height in details.qualities) {
                        val label = "${height}p"
                        val tag = VideoViewKt.qualityTag(height)
                        // A row is marked selected only when the chosen height equals this height.
                        // A null selection marks none of the rows.
                        val isSelected = selected != null && selected == height
                        // Each row's callback is keyed on the state, the height and onSelected, so
                        // a row keeps its callback across passes while these stay the same.
                        val rowChanged = impl.changed(state) or impl.changed(height) or impl.changed(onSelected)
                        var onSelect = impl.rememberedValue()
                        if (rowChanged || onSelect === empty) {
                            onSelect = `VideoViewKt$$ExternalSyntheticLambda105`(state, height, onSelected)
                            impl.updateRememberedValue(onSelect)
                        }
                        VideoViewKt.SheetRow(label, tag, isSelected, onSelect as Function0<Unit>, impl, 0)
                    }
                    impl.end(false)
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 28f))
                    // Closes the scrolling sheet column after the 28 dp bottom spacer.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
