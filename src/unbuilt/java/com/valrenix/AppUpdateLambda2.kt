package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.icons.rounded.PersonKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.node.ComposeUiNode
import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import com.valrenix.icons.YunoIcons
import kotlin.jvm.functions.Function2
import org.json.JSONObject

/**
 * Two-argument lambda that dispatches on [classId] to one of several small
 * comparators, key selectors, composable bodies and JSON filters.
 */
class AppUpdateLambda2(
  private val classId: Int,
) : Function2<Any, Any, Any> {

  /**
   * The first argument is discarded; only classId selects the behaviour.
   */
  constructor(ignored: Int, classId: Int) : this(classId)

  /**
   * Each branch casts p1 and p2 to the types it expects, so a mismatched argument throws
   * ClassCastException instead of falling through to another branch.
   */
  override fun invoke(p1: Any, p2: Any): Any {
    val companion = Modifier.Companion
    return when (classId) {
      0 -> {
        val it1 = p1 as com.valrenix.AppUpdate.Release
        val it2 = p2 as com.valrenix.AppUpdate.Release
        // Ascending comparator: the result follows compareVersions applied in argument order.
        com.valrenix.AppUpdate.compareVersions(it1.version, it2.version)
      }
      1 -> {
        val it1 = p1 as com.valrenix.AppUpdate.ReleaseNotes
        val it2 = p2 as com.valrenix.AppUpdate.ReleaseNotes
        // The arguments are swapped relative to case 0, so release notes sort newest version
        // first.
        com.valrenix.AppUpdate.compareVersions(it2.version, it1.version)
      }
      2 -> {
        // Returns the second argument as the key and ignores the first.
        val j = p2 as Int
        j
      }
      3 -> {
        val composer = p1 as ComposerImpl
        CaptionPreview(AnchoredGroupPath.updateChangedFlags(1), composer)
        Unit
      }
      4 -> {
        val item = p2 as com.valrenix.VideoItem
        // Keys by the item's id and ignores p1, so items that share an id collide as keys.
        item.id
      }
      5 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        // The low two bits of changed decide whether the body runs. When it does not,
        // skipToGroupEnd keeps the composer's group position in step.
        if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          composer.skipToGroupEnd()
        }
        Unit
      }
      6 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          composer.skipToGroupEnd()
        }
        Unit
      }
      7 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          composer.skipToGroupEnd()
        }
        Unit
      }
      8 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          composer.skipToGroupEnd()
        }
        Unit
      }
      9 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          YunoApp(0, composer)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      10 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          YunoTheme(6, composer)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      11 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          TextKt.Text__4IGK_g(zzod.stringResource(R.string.ui_search_clear_title, composer), null, 0L, 0L,
            null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      12 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          TextKt.Text__4IGK_g(zzod.stringResource(R.string.ui_search_clear_body, composer), null, 0L, 0L,
            null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      13 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          // Padded box around the caption preview, emitted as a layout node.
          val modifier = OffsetKt.padding_3ABfNKs(companion, 8f)
          val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
          val compoundKeyHash = composer.compoundKeyHash
          val localMap = composer.currentCompositionLocalScope()
          val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
          val nodeFactory = ComposeUiNode.Companion.Constructor
          // Node emission order matters. Start the reusable node, create it on first insert or
          // reuse it otherwise, then apply the measure policy, the locals, the key hash and the
          // modifier before emitting children.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
          AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
          val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
          // The key hash is written only on insert or when the remembered value differs, which
          // avoids a redundant update on every recomposition.
          if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
          }
          AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
          CaptionPreview(0, composer)
          // end(true) closes the node group opened by startReusableNode; the child CaptionPreview
          // must be emitted before it.
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      14 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          val text = zzod.stringResource(R.string.settings_bells_empty, composer)
          val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
          val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
          TextKt.Text__4IGK_g(text, OffsetKt.padding_VpY3zN4(companion, ROW_INSET, 14f),
            onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, bodyMedium, composer,
            48, 0, 65528)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      15 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          // The icon is built only while PersonKt._person is null, then stored there, so later
          // compositions reuse the same ImageVector.
          var vector: ImageVector? = PersonKt._person
          if (vector == null) {
            // Builds and caches the rounded person icon on first use.
            val builder = ImageVector.Builder("Rounded.Person", 24.0f, 24.0f, 24.0f,
              24.0f, 0L, 0, false, 96)
            val color = SolidColor(Color.Black)
            val pathBuilder = `Scale$$ExternalSyntheticOutline0`.m(12.0f, 12.0f)
            pathBuilder.curveToRelative(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f)
            pathBuilder.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
            pathBuilder.reflectiveCurveToRelative(-4.0f, 1.79f, -4.0f, 4.0f)
            pathBuilder.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
            pathBuilder.close()
            pathBuilder.moveTo(12.0f, 14.0f)
            pathBuilder.curveToRelative(-2.67f, 0.0f, -8.0f, 1.34f, -8.0f, 4.0f)
            pathBuilder.verticalLineToRelative(1.0f)
            pathBuilder.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
            pathBuilder.horizontalLineToRelative(14.0f)
            pathBuilder.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
            pathBuilder.verticalLineToRelative(-1.0f)
            pathBuilder.curveToRelative(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f)
            pathBuilder.close()
            ImageVector.Builder.`addPath_oIyEayM$default`(builder, pathBuilder.namesAndValues, 0, "", color,
              1.0f, null, 1.0f, 0, 2, 1.0f, 14336)
            vector = builder.build()
            PersonKt._person = vector
          }
          SettingsRow(vector, "Sam Rivera", "Developer", false, null,
            null, false, null, composer, 432, 1016)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      16 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          val icon = YunoIcons.Lyrics
          IconKt.Icon_ww6aTOc(icon, null, SizeKt.size_3ABfNKs(companion, 28f), Ink, composer, 3504, 0)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      17 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          val icon = SfIcons.Share
          IconKt.Icon_ww6aTOc(icon, null, SizeKt.size_3ABfNKs(companion, 28f), Ink, composer, 3504, 0)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      18 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          // Horizontally scrolling row of three video card skeletons.
          val modifier = OffsetKt.`padding_VpY3zN4$default`(ImageKt.`scroll$default`(companion,
            ImageKt.rememberScrollState(composer), false), PageGutter, 0.0f, 2)
          val policy = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(10f),
            Alignment.Companion.Top, composer, 6)
          val compoundKeyHash = composer.compoundKeyHash
          val localMap = composer.currentCompositionLocalScope()
          val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
          val nodeFactory = ComposeUiNode.Companion.Constructor
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
          AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
          val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
          if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
          }
          AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
          // This replace group wraps the card loop and is closed by end(false) below. The row node
          // itself is closed by the final end(true).
          composer.startReplaceGroup(-1417080014)
          // Always exactly three placeholder cards; each opens its own column node and closes it
          // with end(true) inside the loop.
          for (i in 0 until 3) {
            val cardModifier = SizeKt.width_3ABfNKs(companion, 168f)
            val cardPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
              Alignment.Companion.Start, composer, 0)
            val cardKeyHash = composer.compoundKeyHash
            val cardLocalMap = composer.currentCompositionLocalScope()
            val cardMaterialized = Modifier_jvmKt.materializeModifier(composer, cardModifier)
            val cardNodeFactory = ComposeUiNode.Companion.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
              composer.createNode(cardNodeFactory)
            } else {
              composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, cardPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, cardLocalMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            val cardSetKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != cardKeyHash) {
              `Scale$$ExternalSyntheticOutline0`.m(cardKeyHash, composer, cardKeyHash, cardSetKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, cardMaterialized, ComposeUiNode.Companion.SetModifier)
            BoxKt.Box(bone(OffsetKt.`aspectRatio$default`(SizeKt.fillMaxWidth(companion, 1.0f),
              1.7777778f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(9f)), composer, 0)
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 7f))
            // The two text bones fill 92% and 60% of the card width, mimicking a title line and a
            // shorter subtitle line.
            BoxKt.Box(textBone(0.92f), composer, 0)
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 6f))
            BoxKt.Box(textBone(0.6f), composer, 0)
            composer.end(true)
          }
          composer.end(false)
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      19 -> {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
          // Channel page skeleton: header, tabs and three video cards in a column.
          val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
            Alignment.Companion.Start, composer, 0)
          val compoundKeyHash = composer.compoundKeyHash
          val localMap = composer.currentCompositionLocalScope()
          val materialized = Modifier_jvmKt.materializeModifier(composer, companion)
          val nodeFactory = ComposeUiNode.Companion.Constructor
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
          AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
          val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
          if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
          }
          AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
          ChannelHeaderBone(0, composer)
          ChannelTabBone(0, composer)
          OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, PageGutter))
          // This replace group keeps the three repeated card bones in their own group, closed by
          // end(false). The column node is then closed by end(true).
          composer.startReplaceGroup(2025444247)
          for (i in 0 until 3) {
            ChannelVideoCardBone(0, composer)
          }
          composer.end(false)
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      20 -> {
        val shelfKey = p1 as String
        val shelf = p2 as JSONObject
        // Only these two renderer keys are inspected; any other key leaves the object untouched.
        if (shelfKey == "richShelfRenderer" || shelfKey == "shelfRenderer") {
          // Title is either a direct "title" text or the first "content"
          // string inside the "header" subtree.
          val title = text("title", shelf)
            ?: shelf.optJSONObject("header")?.let { collectStrings("content", it) }?.firstOrNull()
          // A null title or any other text leaves the shelf as is. Only an exact match after
          // trimming clears it.
          if (title?.trim() == "Most relevant") {
            // The keys are copied into a list first, because removing entries while iterating
            // keys() directly would modify the map under its own iterator. The shelf is emptied in
            // place, not detached from its parent.
            shelf.keys().asSequence().toList().forEach { shelf.remove(it) }
          }
        }
        Unit
      }
      21 -> {
        val down = p1 as PointerInputChange
        // Consuming the change marks this pointer event as handled, so other handlers that check
        // consumption ignore it.
        down.consume()
        Unit
      }
      22 -> {
        val composer = p1 as ComposerImpl
        // Restart lambda: passes updateChangedFlags(1) so the restarted call is not skipped; p2 is
        // ignored.
        YunoApp(AnchoredGroupPath.updateChangedFlags(1), composer)
        Unit
      }
      23 -> {
        val composer = p1 as ComposerImpl
        YunoApp(AnchoredGroupPath.updateChangedFlags(1), composer)
        Unit
      }
      24 -> {
        val composer = p1 as ComposerImpl
        WelcomeStep(AnchoredGroupPath.updateChangedFlags(1), composer)
        Unit
      }
      25 -> {
        val composer = p1 as ComposerImpl
        AppearanceStep(AnchoredGroupPath.updateChangedFlags(1), composer)
        Unit
      }
      26 -> {
        val composer = p1 as ComposerImpl
        ReadyStep(AnchoredGroupPath.updateChangedFlags(1), composer)
        Unit
      }
      27 -> {
        val item = p2 as com.valrenix.VideoItem
        item.id
      }
      28 -> {
        val composer = p1 as ComposerImpl
        Chevron(AnchoredGroupPath.updateChangedFlags(1), composer)
        Unit
      }
      else -> {
        // Any classId not listed above, including negative ones, lands here and renders
        // RowDivider, so an unexpected id fails only if p1 is not a ComposerImpl.
        val composer = p1 as ComposerImpl
        RowDivider(AnchoredGroupPath.updateChangedFlags(1), composer)
        Unit
      }
    }
  }
}
