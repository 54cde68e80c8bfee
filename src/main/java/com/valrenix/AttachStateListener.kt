/*
 * Points SharedVideoTexture.host at this TextureView while it sits in a window, and moves the
 * shared texture onto it when it attaches.
 */
package com.valrenix

import android.view.TextureView
import android.view.View

internal class AttachStateListener(

    private val textureView: TextureView

) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {

        SharedVideoTexture.host = textureView

        // Keep the shared texture on whichever view is currently showing the video
        val texture = SharedVideoTexture.texture

        if (texture != null && textureView.surfaceTexture !== texture) {

            runCatching { textureView.setSurfaceTexture(texture) }

        }

    }

    override fun onViewDetachedFromWindow(v: View) {

        // The identity check stops an older view that detaches late from clearing the host that a
        // newer view has already claimed.
        if (SharedVideoTexture.host === textureView) {

            SharedVideoTexture.host = null

        }

    }

}
