/*
 * Envelope whose payload adds one nullable url string to the code and msg.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class UpdateSprataAccountResponse : BaseResponse<UpdateSprataAccountResponse.UpdateSprataAccountInfo>() {
    data class UpdateSprataAccountInfo(
        val code: String?,
        val msg: String?,
        val url: String?
    )
}
