/*
 * Loads a video poster with Coil, cuts a top strip whose share of the poster matches the status
 * bar's share of the video height, and hands it to VideoTopSampler unless the poster epoch changed
 * or acceptLive became true during the load. VideoTopStatusBlur then draws VideoTopSampler.frame
 * across the status-bar area, blurred on API 31 and later, with an optional dim overlay. The two
 * composables share data only through VideoTopSampler's state.
 */
package com.valrenix

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult

/** 상단 상태바 띠 이미지를 블러할 때 쓰는 반경(API 31 이상에서만 적용). */
val ComposeBlurRadius = 12.dp

/**
 * 영상 포스터 [url] 을 Coil 로 로드해, 상태바 높이와 영상 높이의 비율만큼 위쪽 띠를 잘라
 * [VideoTopSampler] 에 게시한다.
 */
@Composable
fun BindVideoTopPoster(videoId: String?, url: String?, statusBarPx: Int, videoHeightPx: Int) {
    val context = LocalContext.current
    // A change in any of the four keys cancels the running load and starts a new one.
    LaunchedEffect(videoId, url, statusBarPx, videoHeightPx) {
        if (videoId == null) return@LaunchedEffect
        // Without a URL or with non-positive sizes there is no ratio to crop by, so nothing is
        // published.
        if (url == null || url.isBlank() || statusBarPx <= 0 || videoHeightPx <= 0) return@LaunchedEffect
        // 로드 도중 포스터가 바뀌었는지 확인하기 위한 시작 시점의 세대 값
        val epoch = VideoTopSampler.posterEpoch
        // Hardware bitmaps are turned off so the result stays a software bitmap that can be
        // cropped and copied below.
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false)
            .build()
        val result = Coil.imageLoader(context).execute(request)
        val bitmap = ((result as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap ?: return@LaunchedEffect
        if (bitmap.width < 1 || bitmap.height < 1) return@LaunchedEffect

        // Example: a 96 px bar over 1080 px of video gives about 0.089, which crops 64 rows from a
        // 720 px poster; 600 over 1000 is clamped to 0.45.
        val fraction = (statusBarPx.toFloat() / videoHeightPx).coerceIn(0.02f, 0.45f)
        val cropHeight = (bitmap.height * fraction).toInt().coerceIn(1, bitmap.height)
        // runCatching turns any crop or copy failure into null, so nothing is published.
        val band: Bitmap? = runCatching {
            val cropped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, cropHeight)
            val copy = cropped.copy(Bitmap.Config.ARGB_8888, true)
            if (copy !== cropped) {
                cropped.recycle()
            }
            copy
        }.getOrNull()

        if (band != null) {
            // If the epoch moved during the load or live frames are accepted, the band is recycled
            // here instead of published.
            if (epoch == VideoTopSampler.posterEpoch && !VideoTopSampler.acceptLive) {
                VideoTopSampler.publish(band)
            } else {
                band.recycle()
            }
        }
    }
}

/**
 * 상태바 영역에 [VideoTopSampler] 의 상단 프레임을 블러해 깔고, 필요하면 그 위에 어둡게 덮는다.
 */
@Composable
fun VideoTopStatusBlur(height: Dp, alpha: () -> Float, modifier: Modifier) {
    val frame = VideoTopSampler.frame
    val dimAlpha = com.valrenix.dimAlpha
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .graphicsLayer { this.alpha = alpha() }
    ) {
        if (frame != null) {
            // Below API 31 the frame is drawn unblurred.
            val blurModifier = if (Build.VERSION.SDK_INT >= 31) Modifier.blur(ComposeBlurRadius) else Modifier
            Image(
                bitmap = frame,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().then(blurModifier),
                contentScale = ContentScale.FillBounds,
            )
            // The dim overlay is drawn only over a present frame and only when dimAlpha is
            // positive.
            if (dimAlpha > 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { this.alpha = dimAlpha }
                        .background(statusBarDimColor, RectangleShape)
                )
            }
        }
    }
}
