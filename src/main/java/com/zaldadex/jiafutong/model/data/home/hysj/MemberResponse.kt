/*
 * Envelope whose payload adds an orderCode and a body string to the code and msg.
 */
package com.zaldadex.jiafutong.model.data.home.hysj

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class MemberResponse : BaseResponse<MemberResponse.MemberInfo>() {
    data class MemberInfo(
        val code: String?,
        val msg: String?,
        val orderCode: String?,
        val body: String?
    )
}
