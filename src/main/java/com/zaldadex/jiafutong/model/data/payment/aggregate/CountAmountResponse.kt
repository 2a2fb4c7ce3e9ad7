/*
 * Declares a BaseResponse subclass whose payload carries amount totals for several periods, each
 * kept as a nullable string.
 */
package com.zaldadex.jiafutong.model.data.payment.aggregate

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class CountAmountResponse : BaseResponse<CountAmountResponse.CountAmountInfo>() {
    /**
     * Only code and msg are declared non-null; any amount field may be null.
     */
    data class CountAmountInfo(
        val code: String,
        val msg: String,
        val totalAmount: String?,
        val yesterdayAmount: String?,
        val monthAmount: String?,
        val lastMonthAmount: String?,
        val todayAmount: String?
    )
}
