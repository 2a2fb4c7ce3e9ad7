package com.zaldadex.jiafutong.utils

import android.content.Context

object DensityUtil {
    /** dp in pixels of this screen, rounded. */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
