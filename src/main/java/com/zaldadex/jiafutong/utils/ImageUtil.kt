/*
 * Writes a bitmap into the shared image collection through the content resolver.
 */
package com.zaldadex.jiafutong.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

object ImageUtil {
    /** Saves the picture as a JPEG in the gallery (MediaStore); true when it was written. */
    fun saveImageToGallery(context: Context, bmp: Bitmap?): Boolean {
        if (bmp == null) return false
        val values = ContentValues().apply {
            // The millisecond timestamp gives each display name a different value for calls made
            // at different milliseconds.
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        return try {
            val resolver = context.contentResolver
            // A null uri means the provider refused the insert, and this is reported as false.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            // The result is the return value of compress; a null output stream also yields false.
            resolver.openOutputStream(uri)?.use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
        } catch (e: Exception) {
            false
        }
    }
}
