package com.zaldadex.jiafutong.utils

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QRCodeUtilTest {
    @Test
    fun aQrCodeDecodesBackToItsContent() {
        val content = "https://pay.example/code?id=8812"
        val file = File.createTempFile("qrcode", ".png")
        file.outputStream().use { QRCodeUtil.createQRCode(content)!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(content, QRCodeParseUtils.syncDecodeQRCode(file.absolutePath))
        assertNull(QRCodeUtil.createQRCode(null))
    }
}
