/*
 * A BaseResponse whose payload is one page of trades: a code and a message, the page count in
 * totalPage, and resultList of OnlineTradeInfo.
 */
package com.zaldadex.jiafutong.model.data.quick

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

class OnlineTradeListResponse : BaseResponse<OnlineTradeListResponse.OnlineTradeListInfo>() {
    data class OnlineTradeListInfo(
        val code: String?,
        val msg: String?,
        val totalPage: Int?,
        val resultList: List<OnlineTradeInfo>
    )

    /**
     * Serializable, unlike the page wrapper, so a single trade can be kept or handed on whole;
     * every field, amount and times included, is nullable text.
     */
    data class OnlineTradeInfo(
        val status: String?,
        val payTime: String?,
        val amount: String?,
        val channelName: String?,
        val payCardNo: String?,
        val bankName: String?,
        val orderCode: String?,
        val txnTime: String?
    ) : Serializable
}
