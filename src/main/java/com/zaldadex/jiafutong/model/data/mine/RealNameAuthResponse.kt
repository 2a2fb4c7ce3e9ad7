/*
 * Envelope whose payload carries nothing beyond code and msg.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class RealNameAuthResponse : BaseResponse<RealNameAuthResponse.RealNameAuthInfo>() {
    data class RealNameAuthInfo(
        val code: String?,
        val msg: String?
    )
}
