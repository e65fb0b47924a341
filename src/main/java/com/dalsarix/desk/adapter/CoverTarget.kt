/*
 * Sizes a feed cover ImageView from a decoded bitmap, then requests the styled cover image at that
 * size. Glide calls onResourceReady with the bitmap. The method sets the view width to a column
 * and takes a height from the bitmap's aspect ratio, capped at 214dp. It writes both into the
 * view's layout params and passes the same sizes to ImageLoader.
 */
package com.dalsarix.desk.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import app.common.util.BitmapLoader
import app.common.base.image.ImageLoader
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dalsarix.desk.bean.FoundListHomeBean

class CoverTarget(private val view: ImageView, private val data: FoundListHomeBean.Data?) :
    SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val oWidth = resource.width
        val oHeight = resource.height

        // Integer division: on a 1080px screen at density 3 this is (1080 - 99) / 2 = 490px.
        val cWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(33f)) / 2  // 图片宽度

        val width = cWidth.toFloat()
        // Only the bitmap's width-to-height ratio matters, so a bitmap that Glide decoded smaller
        // still gives the same height.
        val scale = width / oWidth.toFloat()

        // Height keeps the bitmap's aspect ratio at column width, e.g. a 280x140 bitmap at 490px
        // gives scale = 1.75 and dHeight = 245.
        val dHeight = (oHeight * scale).toInt()

        val params = view.layoutParams

        //自适应
        if (dHeight > SizeUtils.dp2px(214f)) {
            params.height = SizeUtils.dp2px(214f)
            params.width = cWidth
            view.layoutParams = params

            ImageLoader.get().showCropped(
                BitmapLoader.withStyle(
                    data?.cover_img,
                    "x-oss-process=image/resize,h_140,w_280,m_mfit/quality,Q_100/format,webp"
                ),
                view,
                cWidth,
                SizeUtils.dp2px(214f)
            )

            return
        }

        params.height = dHeight
        params.width = cWidth
        view.layoutParams = params

        ImageLoader.get().showImageSized(
            BitmapLoader.withStyle(
                data?.cover_img,
                "x-oss-process=image/resize,h_140,w_280,m_mfit/quality,Q_100/format,webp"
            ),
            view,
            cWidth,
            dHeight
        )
    }

}
