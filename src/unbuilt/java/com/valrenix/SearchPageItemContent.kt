package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt
import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import java.io.Serializable
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

/**
 * Four-argument item lambda (scope, index, composer, change flags) whose branch is picked by
 * classId: 0 renders VideoItem grid cells, 1 renders ChannelRef row cells, and any other value
 * renders String suggestion rows. The videos field holds a different type in each branch.
 */
class SearchPageItemContent private constructor(@JvmField val items: List<*>, @JvmField val videos: Any?, @JvmField val onOpen: Function1<*, *>, @JvmField val classId: Int) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    constructor(items: List<*>, videos: Serializable, onOpen: Function1<*, *>, classId: Int) : this(items, videos as Any?, onOpen, classId)

    /**
     * The colour scheme is stored in videos and always selects the channel branch (classId 1).
     */
    constructor(items: List<*>, onOpen: Function1<*, *>, scheme: ColorScheme) : this(items, scheme, onOpen, 1)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = p1 as LazyGridItemScopeImpl
                val index: Int = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed: Int = (p4 as Number).toInt()
                // Change flags: scope in the low bits, index in the next pair
                var changed1: Int = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                // Only compare index when the caller left its two flag bits unset: 32 means
                // changed, 16 means same.
                if ((changed and 48) == 0) {
                    changed1 = (changed1 or if (composer.changed(index)) 32 else 16)
                }
                // The masked flags equal 146 (0x92) only when both arguments are reported
                // unchanged; then the body is skipped unless bit 1 forces it.
                if (composer.shouldExecute(changed1 and 1, (changed1 and 0x93) != 146)) {
                    // Throws ClassCastException if the list holds anything but VideoItem at this
                    // index.
                    val item: VideoItem = items[index] as VideoItem
                    composer.startReplaceGroup(1245073381)
                    val list = videos as ArrayList<Any?>
                    // Position in the whole list, not the grid index. It uses equals, so
                    // duplicates give the first match and a missing item gives -1.
                    val indexOf: Int = list.indexOf(item)
                    val modifier: Modifier.Companion = Modifier.Companion
                    val onOpen = this.onOpen
                    // Non-short-circuit or, so every changed() call runs on each pass and its slot
                    // stays aligned between compositions.
                    val result: Boolean = composer.changed(onOpen) or composer.changedInstance(list) or composer.changed(indexOf)
                    var onClick: Any? = composer.rememberedValue()
                    // Keep the same click instance across recompositions unless an input changed
                    // or nothing has been stored yet.
                    if (result || onClick === Composer.Companion.Empty) {
                        onClick = ShortsShelfPressAction(onOpen, list, indexOf, 3)
                        composer.updateRememberedValue(onClick)
                    }
                    val pressable: Modifier = MotionKt.`pressable$default`(modifier, false, 0.97f, null, null, onClick as Function0<*>, 29)
                    val columnMeasurePolicy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
                    val compoundKeyHash: Int = composer.compoundKeyHash
                    val localMap: PersistentCompositionLocalMap = composer.currentCompositionLocalScope()
                    val materializedModifier: Modifier = Modifier_jvmKt.materializeModifier(composer, pressable)
                    val constructor = ComposeUiNode.Constructor
                    // Create the layout node on first insertion and reuse the existing one
                    // afterwards.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // Write the key hash only on insertion or when it differs from the one stored
                    // last time.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                    // Ratio 0.5625 is width over height, so a 180-wide thumbnail is 320 tall.
                    UiKitKt.Thumbnail(item.thumbnail, OffsetKt.`aspectRatio$default`(SizeKt.fillMaxWidth(modifier, 1.toFloat()), 0.5625f), 16, item.id, true, composer, 25008, 0)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 8.toFloat()))
                    TextKt.Text__4IGK_g(item.title, null, 0L, 0L, FontWeight.SemiBold, null, 0L, null, 0L, 2, false, 2, 0, null, (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium, composer, 196608, 3120, 55262)
                    // Close the layout node before its enclosing replace group; the order must
                    // mirror the starts.
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }

            }
            1 -> {
                val scope = p1 as LazyItemScopeImpl
                val index: Int = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed: Int = (p4 as Number).toInt()
                var changed1: Int = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 48) == 0) {
                    changed1 = (changed1 or if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(changed1 and 1, (changed1 and 0x93) != 146)) {
                    val item: ChannelRef = items[index] as ChannelRef
                    // Each branch uses its own group key so switching kinds never reuses another
                    // branch's slots.
                    composer.startReplaceGroup(-1508222537)
                    val modifier: Modifier.Companion = Modifier.Companion
                    // Fixed 68 wide around a 56 avatar, leaving 6 on each side for the centred
                    // column.
                    val width: Modifier = SizeKt.width_3ABfNKs(modifier, 68.toFloat())
                    val onOpen = this.onOpen
                    // Rebuilt when either the callback or the channel changes.
                    val changedArgs: Boolean = composer.changed(onOpen) or composer.changed(item)
                    var onClick: Any? = composer.rememberedValue()
                    if (changedArgs || onClick === Composer.Companion.Empty) {
                        onClick = ChannelFilterBarPressAction(onOpen, item, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    val pressable: Modifier = MotionKt.`pressable$default`(width, false, 0.0f, null, null, onClick as Function0<*>, 31)
                    val columnMeasurePolicy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.CenterHorizontally, composer, 48)
                    val compoundKeyHash: Int = composer.compoundKeyHash
                    val localMap: PersistentCompositionLocalMap = composer.currentCompositionLocalScope()
                    val materializedModifier: Modifier = Modifier_jvmKt.materializeModifier(composer, pressable)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                    val avatar: String = item.avatar
                    val name: String = item.name
                    UiKitKt.ChannelAvatar(avatar, name, 56, true, composer, 28032, 0)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 6.toFloat()))
                    val textStyle: TextStyle = TextStyle(0L, TextUnitKt.getSp(12), null, null, 0L, null, 3, 0L, 16744445)
                    // In this branch videos must be a ColorScheme; any other type throws here.
                    FadingLineKt.FadingLine_cf5BqRc(name, textStyle, (videos as ColorScheme).onSurfaceVariant, SizeKt.fillMaxWidth(modifier, 1.toFloat()), composer, 3072, 0)
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }

            }
            else -> {
                val scope = p1 as LazyItemScopeImpl
                val index: Int = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed: Int = (p4 as Number).toInt()
                var changed1: Int = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 48) == 0) {
                    changed1 = (changed1 or if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(changed1 and 1, (changed1 and 0x93) != 146)) {
                    // In this branch items must be strings and videos must be a String.
                    val item: String = items[index] as String
                    composer.startReplaceGroup(-1904706790)
                    val history: ImageVector = SfIcons.History
                    val close: ImageVector = SfIcons.Close
                    val removeSearch: String = zzod.stringResource(R.string.ui_remove_search, composer)
                    val onOpen = this.onOpen
                    // Submit depends on both the callback and the query.
                    val itemChanged: Boolean = composer.changed(onOpen) or composer.changed(item)
                    var onSubmit: Any? = composer.rememberedValue()
                    val empty = Composer.Companion.Empty
                    if (itemChanged || onSubmit === empty) {
                        onSubmit = SearchPageSuggestionSubmit(onOpen as Function1<String, kotlin.Unit>, item, 0)
                        composer.updateRememberedValue(onSubmit)
                    }
                    // Remove depends only on the query, so it survives a new callback. This read
                    // must stay second to match its slot.
                    val removeChanged: Boolean = composer.changed(item)
                    var onRemove: Any? = composer.rememberedValue()
                    if (removeChanged || onRemove === empty) {
                        onRemove = SearchPageSuggestionRemove(item)
                        composer.updateRememberedValue(onRemove)
                    }
                    SearchPageKt.SuggestionRow(item, videos as String, history, close, removeSearch, onSubmit as Function0<*>, onRemove as Function0<*>, composer, 0)
                    // Only the replace group is closed, because this branch opens no layout node
                    // of its own.
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }

            }
        }
        return kotlin.Unit
    }
}
