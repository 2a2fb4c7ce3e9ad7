package com.zaldadex.jiafutong.utils

import android.util.Log

object LogUtils {
    /** Writes msg to the debug log under tag. */
    fun log(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }
}
