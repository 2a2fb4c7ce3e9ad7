package com.zaldadex.jiafutong.utils.share

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object Util {
    /** The bitmap as PNG bytes (WeChat thumbnails); recycles it when needRecycle. */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) bmp.recycle()
        return output.toByteArray()
    }
}
