/*
 * Response type that fills BaseResponse's type parameter with AliPayInfo, which holds a nullable
 * code, message and URL message.
 */
package com.zaldadex.jiafutong.model.data.alipay

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class AliPaySignJoinResponse : BaseResponse<AliPaySignJoinResponse.AliPayInfo>() {

    data class AliPayInfo(
        val code: String?,
        val msg: String?,
        val urlMessage: String?
    )

}
