/*
 * Envelope for revenue records: a list of name and amount pairs plus an accumulatedRevenue total
 * as text.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

class RevenueRecordResponse : BaseResponse<RevenueRecordResponse.RevenueRecordInfo>() {
    data class RevenueRecordInfo(
        val code: String?,
        val msg: String?,
        val revenueList: List<RecordInfo>,
        val accumulatedRevenue: String?
    )

    /**
     * Serializable, so one record can be put in a Bundle.
     */
    data class RecordInfo(
        val revenueName: String?,
        val revenue: String?
    ) : Serializable
}
