/*
 * Envelope whose payload adds a single nullable developCodeUrl string.
 */
package com.zaldadex.jiafutong.model.data.home

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class DevelopCodeUrlResponse : BaseResponse<DevelopCodeUrlResponse.DevelopCodeUrlInfo>() {
    data class DevelopCodeUrlInfo(
        val code: String?,
        val msg: String?,
        val developCodeUrl: String?
    )
}
