/*
 * Declares a BaseResponse subclass whose payload pairs code and msg with a list of per-channel fee
 * records.
 */
package com.zaldadex.jiafutong.model.data.payment.aggregate

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class PayInfoResponse : BaseResponse<PayInfoResponse.PayInfo>() {
    data class PayInfo(
        val code: String,
        val msg: String,
        val onlineOfficeBusFeeInfos: List<OnlineOfficeBusFeeInfo>
    )

    /**
     * Element type of that list; each field may be null, though the list itself is declared
     * non-null.
     */
    data class OnlineOfficeBusFeeInfo(
        val outBusCode: String?,
        val channelUid: String?,
        val officeUid: String?,
        val channelName: String?,
        val status: String?,
        val channelBusCode: String?
    )
}
