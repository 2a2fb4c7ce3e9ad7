package com.zaldadex.jiafutong.utils

import android.os.SystemClock

/** Tells a second click within 500 ms of the last accepted one. */
object DoubleClickUtils {
    private const val MIN_INTERVAL = 500L
    private var lastClickTime = -MIN_INTERVAL

    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.uptimeMillis()
        if (now - lastClickTime in 0 until MIN_INTERVAL) return true
        lastClickTime = now
        return false
    }
}
