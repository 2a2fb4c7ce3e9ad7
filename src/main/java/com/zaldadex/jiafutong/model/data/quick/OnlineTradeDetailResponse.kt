/*
 * A BaseResponse whose payload, OnlineTradeDetailInfo, holds only a nullable code and message,
 * with no trade fields.
 */
package com.zaldadex.jiafutong.model.data.quick

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class OnlineTradeDetailResponse : BaseResponse<OnlineTradeDetailResponse.OnlineTradeDetailInfo>() {
    data class OnlineTradeDetailInfo(
        val code: String?,
        val msg: String?
    )
}
