package com.zaldadex.jiafutong.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter

/** QR codes and barcodes encoded with zxing. */
object QRCodeUtil {
    /** A 500 px QR code of content; null when there is no content. */
    fun createQRCode(content: String?): Bitmap? =
        if (content.isNullOrEmpty()) null else encode(content, BarcodeFormat.QR_CODE, 500, 500)

    /** An 800x200 px CODE 128 barcode of content. */
    fun createBarCode(content: String): Bitmap = encode(content, BarcodeFormat.CODE_128, 800, 200)

    private fun encode(content: String, format: BarcodeFormat, width: Int, height: Int): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = MultiFormatWriter().encode(content, format, width, height, hints)
        val w = matrix.width
        val h = matrix.height
        val pixels = IntArray(w * h) { if (matrix.get(it % w, it / w)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }
}
