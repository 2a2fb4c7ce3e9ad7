/*
 * A BaseResponse whose payload is only a nullable code and message.
 */
package com.zaldadex.jiafutong.model.data.quick

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class OnlineBindCardResponse : BaseResponse<OnlineBindCardResponse.OnlineBindCardInfo>() {
    data class OnlineBindCardInfo(
        val code: String?,
        val msg: String?
    )
}
