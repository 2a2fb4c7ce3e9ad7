/*
 * Envelope for one page of expenditure entries, each with revenueName, actualDate and revenue as
 * nullable text.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class ExpenditureRecordResponse : BaseResponse<ExpenditureRecordResponse.ExpenditureRecordInfo>() {
    /**
     * revenueList is declared non-null; totalPage is a nullable Int, so a page count needs a null
     * check.
     */
    data class ExpenditureRecordInfo(
        val code: String?,
        val msg: String?,
        val totalPage: Int?,
        val revenueList: List<ExpenditureRecordDetailInfo>
    )

    data class ExpenditureRecordDetailInfo(
        val revenueName: String?,
        val actualDate: String?,
        val revenue: String?
    )
}
