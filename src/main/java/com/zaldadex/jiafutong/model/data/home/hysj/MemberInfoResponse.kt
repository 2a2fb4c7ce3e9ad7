/*
 * Envelope whose payload carries only code and msg, with no member fields.
 */
package com.zaldadex.jiafutong.model.data.home.hysj

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class MemberInfoResponse : BaseResponse<MemberInfoResponse.MemberInfo>() {
    data class MemberInfo(
        val code: String?,
        val msg: String?
    )
}
