package com.zaldadex.jiafutong.utils

import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

/** Shows pictures in drawee views. */
object FrescoUtils {
    /** Shows the picture at this URL. */
    fun loadImage(url: String?, view: SimpleDraweeView) {
        view.setImageURI(Uri.parse(url.orEmpty()))
    }

    /** Shows the picture file at this path. */
    fun loadLocalImage(path: String?, view: SimpleDraweeView) {
        view.setImageURI(Uri.fromFile(File(path.orEmpty())))
    }
}
