/*
 * Draws placeholder skeleton layouts for loading screens in Jetpack Compose. Every placeholder
 * shape is painted by Modifier.bone, which reads a phase from LocalSkeletonShift and uses it to
 * position a faint diagonal white gradient. SkeletonGroup supplies that phase from an infinite
 * 0-to-1 animation, or -1 when rememberReducedMotion returns true. The screen-level functions wrap
 * their rows in one SkeletonGroup so all their bones sweep together. Building blocks such as
 * VideoCardSkeleton, VideoRowSkeleton, CommentSkeleton and the channel bones add no group and take
 * the caller's phase; outside any group, the local's default of 0 leaves the gradient still.
 */
package com.valrenix

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Fase da animação do brilho dos skeletons (0..1; -1 com movimento reduzido). */
val LocalSkeletonShift =
    androidx.compose.runtime.compositionLocalOf { 0f }

/** Pinta o modifier como um "osso" de skeleton com o brilho animado. */
fun Modifier.bone(shape: RoundedCornerShape = RoundedCornerShape(6.dp)): Modifier = composed {
    // composed is needed so the CompositionLocal is read where the modifier is applied, giving
    // each bone the phase of its nearest enclosing SkeletonGroup.
    val shift = LocalSkeletonShift.current
    // Keyed on shift, the brush is rebuilt whenever the phase changes, which during the animation
    // means on each new animated value; with reduced motion the phase stays at -1 and the brush is
    // built once.
    val brush = remember(shift) {
        // The phase becomes a horizontal pixel offset: shift 0.5 gives a gradient from (500, 0) to
        // (1100, 220), and the reduced-motion -1 gives (-1000, 0) to (-400, 220).
        val x = shift * 1_000f
        // The brighter middle stop sits halfway along the start-to-end vector, so the highlight
        // slides right as shift grows; with the default clamp tile mode, areas past either end
        // keep the 0.04 alpha colour.
        Brush.linearGradient(
            colors = listOf(
                Color.White.copy(alpha = 0.04f),
                Color.White.copy(alpha = 0.09f),
                Color.White.copy(alpha = 0.04f),
            ),
            start = Offset(x, 0f),
            end   = Offset(x + 600f, 220f),
        )
    }
    // Gradient offsets are relative to each bone's own top-left, so every bone shows the highlight
    // at the same local position rather than one band crossing the screen.
    background(brush, shape)
}

/** Linha de texto falsa com 12dp de altura. */
fun textBone(widthFraction: Float): Modifier =
    Modifier
        .fillMaxWidth(widthFraction)
        .height(12.dp)
        .bone()

/** Fornece a fase animada do brilho (ou -1 com movimento reduzido) ao conteúdo. */
@Composable
fun SkeletonGroup(content: @Composable () -> Unit) {
    // When this is true, the phase provided below is pinned at -1 instead of the animated value.
    val reduced = rememberReducedMotion()
    // Each group owns its own transition, so separate groups on one screen are not kept in phase
    // with each other.
    val inf = rememberInfiniteTransition(label = "skeleton")
    // Linear 1200 ms cycles with Restart: the value climbs from 0 to 1 and then jumps back to 0,
    // so the highlight sweeps 1000 px to the right and snaps back.
    val shift by inf.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "skeleton-shift",
    )
    // Reading shift here makes this group recompose as the animation advances, and each new value
    // reaches every bone beneath it through the local.
    CompositionLocalProvider(LocalSkeletonShift provides (if (reduced) -1f else shift)) {
        content()
    }
}

/**
 * Feed loading state: count card skeletons in a list with scrolling disabled, all under one group.
 * The lazy list composes only the cards that fit the viewport, and a count of 0 shows nothing.
 */
@Composable
fun FeedSkeletons(count: Int) {
    SkeletonGroup {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            userScrollEnabled = false,
        ) {
            // Indexes serve as keys; they are unique because the items are just 0 until count.
            items(count, key = { it }) { VideoCardSkeleton() }
        }
    }
}

/**
 * History loading state: exactly four VideoRowSkeleton rows, padded and spaced by PageGutter, in a
 * list with scrolling disabled.
 */
@Composable
fun HistorySkeletons() {
    SkeletonGroup {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(PageGutter),
            verticalArrangement = Arrangement.spacedBy(PageGutter),
            userScrollEnabled = false,
        ) {
            items(4, key = { it }) { VideoRowSkeleton() }
        }
    }
}

/**
 * Playlist picker placeholder: count rows, each a 48dp rounded square beside one title bar; a
 * count of zero or less leaves only the padded empty column.
 */
@Composable
fun PlaylistChoiceSkeletons(count: Int = 5) {
    SkeletonGroup {
        Column(
            Modifier.padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            repeat(count) {
                // Centering aligns the 12dp bar with the middle of the 48dp square, leaving 18dp
                // above and below it.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(48.dp).bone(RoundedCornerShape(11.dp)))
                    Spacer(Modifier.width(11.dp))
                    Box(Modifier.fillMaxWidth(0.48f).height(12.dp).bone())
                }
            }
        }
    }
}

@Composable
fun CommentSkeleton(size: Dp = 36.dp, gap: Dp = 0.dp, lines: Int = 2) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = gap, top = 10.dp, bottom = 6.dp),
    ) {
        Box(Modifier.size(size).bone(CircleShape))
        Spacer(Modifier.width(12.dp))
        // The weight gives the text column all the width left after the avatar and the 12dp
        // spacer, and the textBone fractions are taken of that remaining width.
        Column(Modifier.weight(1f)) {
            Box(textBone(0.32f))
            Spacer(Modifier.height(8.dp))
            repeat(lines) { i ->
                // A última linha é mais curta; só há espaço entre as linhas.
                Box(textBone(if (i == lines - 1) 0.72f else 1f))
                if (i != lines - 1) {
                    Spacer(Modifier.height(6.dp))
                }
            }
        }
    }
}

/**
 * Stacks count comment placeholders in one group, passing size and gap through; each comment keeps
 * its default of two text lines.
 */
@Composable
fun CommentSkeletons(count: Int = 6, size: Dp = 36.dp, gap: Dp = 0.dp) {
    SkeletonGroup {
        Column(Modifier.fillMaxWidth()) {
            repeat(count) { CommentSkeleton(size, gap) }
        }
    }
}

/** Card genérico que imita o VideoCard. */
@Composable
fun VideoCardSkeleton() {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
    ) {
        // Padding comes before fillMaxWidth and aspectRatio, so the 16:9 height is computed from
        // the width left inside the inset; for example, 320dp of width gives a height of 180dp.
        Box(
            Modifier
                .padding(horizontal = FeedVideoThumbInset)
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .bone(RoundedCornerShape(9.dp)),
        )
        Row(
            Modifier
                .padding(horizontal = PageGutter, vertical = 12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                Modifier
                    .size(40.dp)
                    .bone(CircleShape),
            )
            Spacer(Modifier.width(12.dp))
            // Three bars at 0.92, 0.64 and 0.38 of the width sit beside the 40dp avatar;
            // Alignment.Top keeps the avatar level with the first bar.
            Column(Modifier.weight(1f)) {
                Box(Modifier.fillMaxWidth(0.92f).height(12.dp).bone())
                Spacer(Modifier.height(8.dp))
                Box(Modifier.fillMaxWidth(0.64f).height(12.dp).bone())
                Spacer(Modifier.height(8.dp))
                Box(Modifier.fillMaxWidth(0.38f).height(12.dp).bone())
            }
        }
    }
}

/**
 * One placeholder feed item, padded by [rowPadding]: the card skeleton with its thumbnail, or
 * without [showThumb] only the title lines. It runs its own shimmer, as lazy lists place it item
 * by item.
 */
@Composable
fun SkeletonVideoItem(showThumb: Boolean, rowPadding: PaddingValues = PaddingValues()) {
    SkeletonGroup {
        Box(Modifier.padding(rowPadding)) {
            // The card branch brings its own 16dp bottom padding; the text-only branch draws two
            // bars, at 0.9 and 0.55, with no avatar or thumbnail.
            if (showThumb) {
                VideoCardSkeleton()
            } else {
                Column(Modifier.fillMaxWidth()) {
                    Box(textBone(0.9f))
                    Spacer(Modifier.height(8.dp))
                    Box(textBone(0.55f))
                }
            }
        }
    }
}

/** Linha de vídeo: thumb 16:9 à esquerda + duas linhas de texto. */
@Composable
fun VideoRowSkeleton() {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The thumbnail has a fixed width of 140dp, so its height is 78.75dp on any screen; the
        // text column takes the remaining width through its weight and is centred against that
        // height.
        Box(
            Modifier
                .width(140.dp)
                .aspectRatio(16f / 9f)
                .bone(RoundedCornerShape(16.dp)),
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Box(Modifier.fillMaxWidth(0.9f).height(12.dp).bone())
            Spacer(Modifier.height(8.dp))
            Box(Modifier.fillMaxWidth(0.55f).height(12.dp).bone())
        }
    }
}

// ---------------------------------------------------------------------------
// Skeletons do canal
// ---------------------------------------------------------------------------

/** Header do canal: banner, avatar com nome e dados, e botão largo. */
@Composable
fun ChannelHeaderBone() {
    // The whole header is inset by PageGutter on both sides; the banner's height is its width
    // divided by the given ratio, so a width of 360dp gives a height of about 99.6dp.
    Column(Modifier.padding(horizontal = PageGutter)) {
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(3.6129034f)
                .bone(RoundedCornerShape(14.dp)),
        )
        Spacer(Modifier.height(8.dp))
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(72.dp).bone(CircleShape))
            Spacer(Modifier.width(14.dp))
            // The column is 72dp tall and uses SpaceEvenly. The three bars total 40dp, so the
            // remaining 32dp is split into four 8dp gaps, and the block matches the avatar's
            // height.
            Column(
                Modifier
                    .weight(1f)
                    .height(72.dp),
                verticalArrangement = Arrangement.SpaceEvenly,
            ) {
                Box(Modifier.fillMaxWidth(0.62f).height(16.dp).bone(RoundedCornerShape(6.dp)))
                Box(Modifier.fillMaxWidth(0.36f).height(12.dp).bone(RoundedCornerShape(6.dp)))
                Box(textBone(0.42f))
            }
        }
        Spacer(Modifier.height(12.dp))
        // CircleShape rounds each corner by half the smaller side, so the 52dp bar becomes a pill
        // with fully round ends.
        Box(Modifier.fillMaxWidth().height(52.dp).bone(CircleShape))
    }
}

/** Linha de abas falsas + divisória. */
@Composable
fun ChannelTabBone() {
    // The tab row and the divider below it are emitted as two siblings with no wrapper, so the
    // caller's layout places them; ChannelSkeletons stacks them in its Column.
    Row(
        Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(32.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed tab widths of 56, 64, 52 and 72dp, plus three 32dp gaps, take 340dp inside the
        // 16dp side padding.
        for (w in listOf(56.dp, 64.dp, 52.dp, 72.dp)) {
            Box(Modifier.width(w).height(12.dp).bone())
        }
    }
    Box(Modifier.fillMaxWidth().height(0.5.dp).bone(RoundedCornerShape(0.dp)))
}

@Composable
fun ChannelSkeletons() {
    // Channel page loading state: the header, a 12dp gap, the tabs with their divider, then two
    // video cards, all under one group.
    SkeletonGroup {
        Column(Modifier.fillMaxWidth()) {
            ChannelHeaderBone()
            Spacer(Modifier.height(12.dp))
            ChannelTabBone()
            repeat(2) { ChannelVideoCardBone() }
        }
    }
}

/** Card de vídeo do canal: thumb 16:9 + avatar + duas linhas de texto. */
@Composable
fun ChannelVideoCardBone() {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
    ) {
        // This layout matches VideoCardSkeleton, except that the thumbnail is inset by PageGutter
        // and only two text bars, at 0.92 and 0.5, follow the avatar.
        Box(
            Modifier
                .padding(horizontal = PageGutter)
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .bone(RoundedCornerShape(9.dp)),
        )
        Row(
            Modifier.padding(horizontal = PageGutter, vertical = 12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Box(Modifier.size(40.dp).bone(CircleShape))
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Box(textBone(0.92f))
                Spacer(Modifier.height(8.dp))
                Box(textBone(0.5f))
            }
        }
    }
}

/** Linha de vídeo do canal: thumb 16:9 à esquerda + três linhas de texto. */
@Composable
fun ChannelVideoRowBone() {
    // Each row carries its own bottom padding of PageGutter, which serves as the gap when rows are
    // stacked by MoreVideoSkeletons or ChannelTabSkeleton.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = PageGutter, end = PageGutter, bottom = PageGutter),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A width of 168dp gives a 94.5dp tall thumbnail; the three text bars and two 6dp spacers
        // total 48dp and are centred beside it.
        Box(
            Modifier
                .width(168.dp)
                .aspectRatio(16f / 9f)
                .bone(RoundedCornerShape(12.dp)),
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Box(textBone(0.92f))
            Spacer(Modifier.height(6.dp))
            Box(textBone(0.7f))
            Spacer(Modifier.height(6.dp))
            Box(textBone(0.4f))
        }
    }
}

/** Card de playlist: thumb 16:9 + duas linhas de texto. */
@Composable
fun ChannelPlaylistCardBone() {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
    ) {
        Box(
            Modifier
                .padding(horizontal = PageGutter)
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .bone(RoundedCornerShape(9.dp)),
        )
        // There is no avatar here; spacedBy supplies the 8dp gap between the two bars instead of a
        // Spacer.
        Column(
            Modifier
                .padding(horizontal = PageGutter, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Box(textBone(0.72f))
            Box(textBone(0.4f))
        }
    }
}

/** Linha de playlist: thumb 16:9 à esquerda + duas linhas de texto. */
@Composable
fun ChannelPlaylistRowBone() {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = PageGutter, end = PageGutter, bottom = PageGutter),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A width of 142dp gives a height of about 79.9dp; the row's 14dp horizontal spacing takes
        // the place of a Spacer before the text.
        Box(
            Modifier
                .width(142.dp)
                .aspectRatio(16f / 9f)
                .bone(RoundedCornerShape(12.dp)),
        )
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Box(textBone(0.8f))
            Box(textBone(0.36f))
        }
    }
}

/** Post do canal: autor, texto, mídia, ações e divisória. */
@Composable
fun ChannelPostBone() {
    // spacedBy(12dp) separates the author row, the text block, the media, the actions and the
    // divider, so none of them needs its own vertical padding.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(40.dp).bone(CircleShape))
            Spacer(Modifier.width(12.dp))
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Box(textBone(0.4f))
                Box(textBone(0.22f))
            }
        }
        Column(
            Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Box(textBone(1f))
            Box(textBone(0.86f))
            Box(textBone(0.5f))
        }
        // The media block spans the full width with square corners and no horizontal padding,
        // unlike the 16dp-padded rows around it.
        Box(Modifier.fillMaxWidth().height(160.dp).bone(RoundedCornerShape(0.dp)))
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(20.dp).bone(CircleShape))
            Box(Modifier.width(36.dp).height(12.dp).bone())
        }
        Box(Modifier.fillMaxWidth().height(0.5.dp).bone(RoundedCornerShape(0.dp)))
    }
}

/** Grade de Shorts do canal, dimensionada pela largura disponível. */
@Composable
fun ChannelShortsBone(columns: Int) {
    // maxWidth is the width the parent allows, so the tiles fill the row exactly: 360dp with 3
    // columns gives 120dp tiles, each 213.3dp tall at 9:16. coerceAtLeast(1) avoids a division by
    // zero, and with 0 or fewer columns repeat draws no tiles.
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val tileWidth = maxWidth / columns.coerceAtLeast(1)
        Row(Modifier.fillMaxWidth()) {
            repeat(columns) {
                Box(
                    Modifier
                        .width(tileWidth)
                        .aspectRatio(9f / 16f)
                        .bone(RoundedCornerShape(0.dp)),
                )
            }
        }
    }
}

/** Skeleton de uma aba do canal: várias cópias do bone da aba em atRoot, uma só fora dela. */
@Composable
fun ChannelTabSkeleton(tab: ChannelBone, atRoot: Boolean) {
    // Copies shown at the root: six video cards or rows, three shorts rows or posts, and two
    // playlist rows or cards; anywhere else, one copy of any kind.
    val n = when (tab) {
        ChannelBone.VideoCard, ChannelBone.VideoRow -> if (atRoot) 6 else 1
        ChannelBone.Shorts, ChannelBone.Post -> if (atRoot) 3 else 1
        ChannelBone.PlaylistRow, ChannelBone.PlaylistCard -> if (atRoot) 2 else 1
    }
    // One group for all copies keeps them in phase, since the bones chosen below have no group of
    // their own.
    SkeletonGroup {
        Column(Modifier.fillMaxWidth()) {
            repeat(n) {
                when (tab) {
                    ChannelBone.VideoCard -> ChannelVideoCardBone()
                    ChannelBone.VideoRow -> ChannelVideoRowBone()
                    // Each repetition is a row of three tiles, so at the root three repetitions
                    // give nine tiles.
                    ChannelBone.Shorts -> ChannelShortsBone(3)
                    ChannelBone.PlaylistRow -> ChannelPlaylistRowBone()
                    ChannelBone.PlaylistCard -> ChannelPlaylistCardBone()
                    ChannelBone.Post -> ChannelPostBone()
                }
            }
        }
    }
}

/**
 * Shows count channel video rows under one group; the spacing between them comes from each row's
 * bottom padding of PageGutter.
 */
@Composable
fun MoreVideoSkeletons(count: Int = 3) {
    SkeletonGroup {
        Column(Modifier.fillMaxWidth()) {
            repeat(count) { ChannelVideoRowBone() }
        }
    }
}
