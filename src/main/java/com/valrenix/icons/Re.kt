/*
 * Maps each role the app's screens ask for to one ImageVector, taking most from the Material Icons
 * library and three (Language, Headphones, BrightnessHigh) from the monochrome SF symbol set.
 * Every member is a get-only property with no backing field, so Re holds no state and each read
 * returns whatever the Icons property or SF symbol value returns. Styles are mixed by design: some
 * names use the Rounded set, some the Outlined set. Glyphs with a direction come from the
 * AutoMirrored sets.
 */
package com.valrenix.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Comment
import androidx.compose.material.icons.automirrored.outlined.VolumeDown
import androidx.compose.material.icons.automirrored.outlined.VolumeOff
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material.icons.automirrored.rounded.PlaylistAdd
import androidx.compose.material.icons.automirrored.rounded.PlaylistPlay
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.BrightnessMedium
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.Contrast
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.LibraryAdd
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.Pause
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.PersonRemove
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Slideshow
import androidx.compose.material.icons.outlined.Subscriptions
import androidx.compose.material.icons.outlined.ThumbDown
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.BrightnessLow
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.ClearAll
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.FastForward
import androidx.compose.material.icons.rounded.FastRewind
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Reorder
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.Shuffle
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.Sync
import androidx.compose.material.icons.rounded.ThumbDown
import androidx.compose.material.icons.rounded.ThumbUp
import androidx.compose.ui.graphics.vector.ImageVector
import com.composables.sfsymbols.monochrome.SFGlobe
import com.composables.sfsymbols.monochrome.SFHeadphones
import com.composables.sfsymbols.monochrome.SFSunMax

/**
 * The regular-weight outlines that [SfIcons] thickens, one per name. Plain names are line icons;
 * a `Fill` name is the filled form of the one before it. Where the app carries its own SF symbol
 * (globe, headphones, sun) that one is used; the rest come from the Material icon set.
 */
internal object Re {
    /**
     * Names here are the roles callers ask for, not the Material names. A swap of glyph stays
     * local to the right-hand side, and every caller of the role picks up the new glyph.
     */
    val Add: ImageVector get() = Icons.Rounded.Add
    /**
     * Appearance uses the Contrast glyph rather than a palette; Palette is its own entry further
     * down.
     */
    val Appearance: ImageVector get() = Icons.Outlined.Contrast
    /**
     * AutoMirrored icons flip in a right-to-left layout, so back keeps pointing toward the start
     * edge. ArrowForward, PlaylistPlay, List, PlaylistAdd, Comment and the volume icons rely on
     * the same flip.
     */
    val ArrowBack: ImageVector get() = Icons.AutoMirrored.Rounded.ArrowBack
    val Check: ImageVector get() = Icons.Rounded.Check
    val ChevronRight: ImageVector get() = Icons.Rounded.ChevronRight
    /**
     * Clock is served by the Outlined Schedule glyph.
     */
    val Clock: ImageVector get() = Icons.Outlined.Schedule
    val CloudOff: ImageVector get() = Icons.Outlined.CloudOff
    val ErrorOutline: ImageVector get() = Icons.Outlined.ErrorOutline
    val History: ImageVector get() = Icons.Outlined.History
    /**
     * Language is the SF globe symbol, which takes the place of any Material language icon.
     */
    val Language: ImageVector get() = SFGlobe
    val Person: ImageVector get() = Icons.Outlined.Person
    val PlayCircle: ImageVector get() = Icons.Outlined.PlayCircle
    val PlaylistPlay: ImageVector get() = Icons.AutoMirrored.Rounded.PlaylistPlay
    val Share: ImageVector get() = Icons.Rounded.Share
    val Tune: ImageVector get() = Icons.Outlined.Tune
    val VolumeOff: ImageVector get() = Icons.AutoMirrored.Outlined.VolumeOff
    val VolumeUp: ImageVector get() = Icons.AutoMirrored.Outlined.VolumeUp
    val Close: ImageVector get() = Icons.Rounded.Close
    /**
     * In each Fill pair, the line form is the Outlined icon and the filled form is the Rounded
     * icon of the same Material name. For example, Play is Outlined.PlayArrow and PlayFill is
     * Rounded.PlayArrow. Keep that split when adding a new pair, or the two states will not look
     * like one glyph toggled.
     */
    val Play: ImageVector get() = Icons.Outlined.PlayArrow
    val PlayFill: ImageVector get() = Icons.Rounded.PlayArrow
    val Reorder: ImageVector get() = Icons.Rounded.Reorder
    val Shuffle: ImageVector get() = Icons.Rounded.Shuffle
    val FastForward: ImageVector get() = Icons.Rounded.FastForward
    val FastRewind: ImageVector get() = Icons.Rounded.FastRewind
    /**
     * Pause and PauseFill follow the same Outlined then Rounded split as Play and PlayFill.
     */
    val Pause: ImageVector get() = Icons.Outlined.Pause
    val PauseFill: ImageVector get() = Icons.Rounded.Pause
    /**
     * Shorts has no Material glyph of its own here; it borrows the Outlined Slideshow glyph.
     */
    val Shorts: ImageVector get() = Icons.Outlined.Slideshow
    val SkipNext: ImageVector get() = Icons.Rounded.SkipNext
    val AccountCircle: ImageVector get() = Icons.Outlined.AccountCircle
    val ArrowForward: ImageVector get() = Icons.AutoMirrored.Rounded.ArrowForward
    val Block: ImageVector get() = Icons.Outlined.Block
    /**
     * The three brightness levels come from three sources: BrightnessHigh from the SF sun symbol,
     * BrightnessLow from the Rounded set and BrightnessMedium from the Outlined set.
     */
    val BrightnessHigh: ImageVector get() = SFSunMax
    val BrightnessLow: ImageVector get() = Icons.Rounded.BrightnessLow
    val BrightnessMedium: ImageVector get() = Icons.Outlined.BrightnessMedium
    val ClearAll: ImageVector get() = Icons.Rounded.ClearAll
    val Comment: ImageVector get() = Icons.AutoMirrored.Outlined.Comment
    /**
     * Headphones is the third and last SF symbol in this object; every other entry resolves to
     * Material Icons.
     */
    val Headphones: ImageVector get() = SFHeadphones
    val LibraryAdd: ImageVector get() = Icons.Outlined.LibraryAdd
    val List: ImageVector get() = Icons.AutoMirrored.Rounded.List
    val Notifications: ImageVector get() = Icons.Outlined.Notifications
    val Palette: ImageVector get() = Icons.Outlined.Palette
    val PersonAdd: ImageVector get() = Icons.Outlined.PersonAdd
    val PersonRemove: ImageVector get() = Icons.Outlined.PersonRemove
    val PlaylistAdd: ImageVector get() = Icons.AutoMirrored.Rounded.PlaylistAdd
    val Search: ImageVector get() = Icons.Rounded.Search
    val Subscriptions: ImageVector get() = Icons.Outlined.Subscriptions
    val Sync: ImageVector get() = Icons.Rounded.Sync
    /**
     * ThumbDown and ThumbUp pair with their Fill forms in the same Outlined then Rounded way as
     * Play and Pause, so a rating can switch between the line and filled glyph.
     */
    val ThumbDown: ImageVector get() = Icons.Outlined.ThumbDown
    val ThumbDownFill: ImageVector get() = Icons.Rounded.ThumbDown
    val ThumbUp: ImageVector get() = Icons.Outlined.ThumbUp
    val ThumbUpFill: ImageVector get() = Icons.Rounded.ThumbUp
    /**
     * VolumeDown is auto-mirrored like VolumeOff and VolumeUp, so the three volume glyphs flip
     * together in a right-to-left layout.
     */
    val VolumeDown: ImageVector get() = Icons.AutoMirrored.Outlined.VolumeDown
}
