package com.zaldadex.jiafutong.model.data.statistical

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class BusOrderStatisticsListResponse : BaseResponse<BusOrderStatisticsListResponse.BusOrderStatisticsInfo>() {
    data class BusOrderStatisticsInfo(
        val code: String?,
        val msg: String,
        val resultList: List<BusOrderStatisticsItemInfo>?
    )

    /**
     * Order counts of one business; busInfo holds busCode, unitName and the label keys.
     */
    data class BusOrderStatisticsItemInfo(
        val busInfo: Map<String, String?>?,
        val mySelfOrder: String?,
        val sonOrder: String?,
        val teamOrder: String?
    )
}
