package com.zaldadex.jiafutong.utils

import com.zaldadex.jiafutong.expand.getStoredKeyA
import com.zaldadex.jiafutong.expand.getStoredKeyB

/** The OCR key pair: the two stored key parts (expand/ApplicationExt.kt). */
object OtherUtils {
    fun getKeyA(): String = AppManager.appContext.getStoredKeyA()

    fun getKeyB(): String = AppManager.appContext.getStoredKeyB()
}
