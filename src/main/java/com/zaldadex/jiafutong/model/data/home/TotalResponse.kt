/*
 * Namespace only: one totals row whose six fields are all nullable text.
 */
package com.zaldadex.jiafutong.model.data.home

class TotalResponse {
    data class TotalInfo(
        val title: String?,
        val type: String?,
        val amount: String?,
        val reward: String?,
        val date: String?,
        val day: String?
    )
}
