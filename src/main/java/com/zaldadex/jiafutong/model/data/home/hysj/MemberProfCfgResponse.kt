/*
 * Envelope whose payload declares just code and msg; it maps no further fields.
 */
package com.zaldadex.jiafutong.model.data.home.hysj

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class MemberProfCfgResponse : BaseResponse<MemberProfCfgResponse.MemberProfCfgInfo>() {
    data class MemberProfCfgInfo(
        val code: String?,
        val msg: String?
    )
}
