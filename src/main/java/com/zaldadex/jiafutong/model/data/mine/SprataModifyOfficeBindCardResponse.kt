/*
 * Envelope whose payload adds openStatus, url and transId, all nullable text, to the code and msg.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class SprataModifyOfficeBindCardResponse : BaseResponse<SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo>() {
    data class SprataModifyOfficeBindCardInfo(
        val code: String?,
        val msg: String?,
        val openStatus: String?,
        val url: String?,
        val transId: String?
    )
}
