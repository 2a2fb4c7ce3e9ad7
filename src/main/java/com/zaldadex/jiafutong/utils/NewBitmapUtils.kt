package com.zaldadex.jiafutong.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

object NewBitmapUtils {
    private const val MAX_SIDE = 1280

    /**
     * Scales the picture down to at most about 1280 px a side and saves it as a JPEG beside it
     * ("compress_" + name); returns the new path, or the given one if it cannot be decoded.
     */
    fun compressAndSaveImage(path: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return path
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return path
        val source = File(path)
        val target = File(source.parentFile, "compress_" + source.nameWithoutExtension + ".jpg")
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bitmap.recycle()
        return target.absolutePath
    }
}
