/*
 * A BaseResponse whose payload is only a nullable code and message.
 */
package com.zaldadex.jiafutong.model.data.report

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class PerMercIncomeResponse : BaseResponse<PerMercIncomeResponse.PerMercIncomeInfo>() {
    data class PerMercIncomeInfo(
        val code: String?,
        val msg: String?
    )
}
