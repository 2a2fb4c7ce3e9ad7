/*
 * Envelope for a paged list of offices, where each row has office names, developDate, mobile and a
 * status value, all as text.
 */
package com.zaldadex.jiafutong.model.data.home

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

class DevelopOfficeDetailResponse : BaseResponse<DevelopOfficeDetailResponse.DevelopOfficeDetailInfo>() {
    /**
     * totalPage is a non-null Int, while totalCount is nullable text.
     */
    data class DevelopOfficeDetailInfo(
        val code: String?,
        val msg: String?,
        val totalPage: Int,
        val totalCount: String?,
        val resultList: List<DevelopDetailItemInfo>
    )

    /**
     * Serializable, so a single row can be handed on through a Bundle.
     */
    data class DevelopDetailItemInfo(
        val sonOfficeName: String?,
        val developDate: String?,
        val mobile: String?,
        val upOfficeName: String?,
        val officeBusStatusValue: String?
    ) : Serializable
}
