/*
 * Namespace only: points entries grouped by month, each entry with day, time and desc text and a
 * whole-number integral.
 */
package com.zaldadex.jiafutong.model.data.mine

class IntegralResponse {
    /**
     * One month of points entries.
     */
    data class IntegralInfo(
        val month: String?,
        val data: List<IntegralInfoItem>?
    )

    /**
     * integral is a non-null Int, unlike the text fields beside it.
     */
    data class IntegralInfoItem(
        val day: String?,
        val time: String?,
        val desc: String?,
        val integral: Int
    )
}
