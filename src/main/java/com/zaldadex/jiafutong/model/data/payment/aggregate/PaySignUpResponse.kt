package com.zaldadex.jiafutong.model.data.payment.aggregate

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class PaySignUpResponse : BaseResponse<PaySignUpResponse.PaySignUpInfoItem>() {
    /**
     * reportStatus "0" reported, "1" in review, "2"/"3" refused, "5" to report, "6" sign at url.
     */
    data class PaySignUpInfoItem(
        val code: String?,
        val msg: String,
        val reportStatus: String?,
        val url: String?
    )
}
