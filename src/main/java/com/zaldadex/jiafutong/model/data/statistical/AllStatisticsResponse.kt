/*
 * A BaseResponse whose payload nests a list of TimeOffInfo inside OfficeStatisticsRes. msg,
 * officeStatisticsRes and timeoffs are declared non-null, so Kotlin code reads them without null
 * checks.
 */
package com.zaldadex.jiafutong.model.data.statistical

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class AllStatisticsResponse : BaseResponse<AllStatisticsResponse.AllStatisticsInfo>() {
    data class AllStatisticsInfo(
        val code: String?,
        val msg: String,
        val officeStatisticsRes: OfficeStatisticsRes
    )

    data class OfficeStatisticsRes(
        val timeoffs: List<TimeOffInfo>
    )

    /**
     * Partner counts of one period: own (levelOff) and team (teamlOff).
     */
    data class TimeOffInfo(
        val levelOff: String?,
        val teamlOff: String?
    )
}
