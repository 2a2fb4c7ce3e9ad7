package com.zaldadex.jiafutong.utils

import android.content.Context
import java.io.File

object FileUtil {
    /** The file the OCR camera writes its picture to, in the app's files folder. */
    fun getSaveFile(context: Context): File = File(context.filesDir, "pic.jpg")
}
