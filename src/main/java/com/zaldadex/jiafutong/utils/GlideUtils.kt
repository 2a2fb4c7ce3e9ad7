package com.zaldadex.jiafutong.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/** Loads pictures from URLs with Glide. */
object GlideUtils {
    fun loadImage(activity: Context, url: String?, imageView: ImageView) {
        Glide.with(activity).load(url).into(imageView)
    }

    /** Shows the picture in a zoomable view (tiles of large pictures). */
    fun loadImage(activity: Context, url: String?, imageView: SubsamplingScaleImageView) {
        Glide.with(activity).asBitmap().load(url)
            .into(object : CustomViewTarget<SubsamplingScaleImageView, Bitmap>(imageView) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    view.setImage(ImageSource.cachedBitmap(resource))
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                }
            })
    }

    /** The picture at url, fetched on the calling (worker) thread; null when it cannot be had. */
    fun getBitmap(context: Context, url: String?): Bitmap? = try {
        Glide.with(context).asBitmap().load(url).submit().get()
    } catch (e: Exception) {
        null
    }
}
