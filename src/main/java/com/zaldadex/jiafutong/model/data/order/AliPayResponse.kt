/*
 * Types a BaseResponse payload as AliPayInfo, whose fields are all nullable read-only strings.
 */
package com.zaldadex.jiafutong.model.data.order

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class AliPayResponse : BaseResponse<AliPayResponse.AliPayInfo>() {

    /**
     * Each field must be passed to the constructor, but every one accepts null.
     */
    data class AliPayInfo(
            val code: String?, val msg: String?, val totalPage: String?, val totalCount: String?,
            val body: String?, val timeStamp: String?, val packageStr: String?,
            val appid: String?, val sign: String?, val partnerid: String?,
            val prepayid: String?, val nonceStr: String?
    )

}
