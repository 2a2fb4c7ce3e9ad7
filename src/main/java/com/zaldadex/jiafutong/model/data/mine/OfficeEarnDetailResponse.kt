/*
 * Namespace only: one earning row with payDate, profitAmt, orderCode, status and earnType text.
 */
package com.zaldadex.jiafutong.model.data.mine

class OfficeEarnDetailResponse {
    data class EarnDetailInfo(
        val payDate: String?,
        val profitAmt: String?,
        val orderCode: String?,
        val status: String?,
        val earnType: String?
    )
}
