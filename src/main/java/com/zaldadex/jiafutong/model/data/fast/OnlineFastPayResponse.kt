/*
 * Envelope for an online fast payment: the payload holds tranStatus, faceAuthAble, a url and two
 * trade numbers, all as nullable text.
 */
package com.zaldadex.jiafutong.model.data.fast

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class OnlineFastPayResponse : BaseResponse<OnlineFastPayResponse.OnlinePayInfo>() {
    data class OnlinePayInfo(
        val code: String?,
        val msg: String?,
        val tranStatus: String?,
        val faceAuthAble: String?,
        val url: String?,
        val tradeNum: String?,
        val aliTradeNum: String?
    )
}
