/*
 * Wraps Glide's load chain so a caller shows a URL in an ImageView in one call; each request is
 * tied to that view's lifecycle through Glide.with(iv).
 */
package app.common.base.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

object ImageLoader {
    /**
     * Returns the same singleton, so ImageLoader.get().showImage and ImageLoader.showImage are the
     * same call.
     */
    fun get() = this

    fun showImage(url: String?, iv: ImageView) {
        Glide.with(iv).load(url).into(iv)
    }

    fun showCropped(url: String?, iv: ImageView, width: Int, height: Int) {
        // centerCrop fills the whole width by height box and trims what overflows; showImageSized
        // applies no crop of its own.
        Glide.with(iv).load(url).override(width, height).centerCrop().into(iv)
    }

    fun showImageSized(url: String?, iv: ImageView, width: Int, height: Int) {
        Glide.with(iv).load(url).override(width, height).into(iv)
    }

    // RoundedImageView rounds only plain drawables, so the cross-fade is left out.
    fun showRounded(url: String?, iv: RoundedImageView) {
        Glide.with(iv).load(url).dontAnimate().into(iv)
    }
}
