/*
 * Envelope whose payload carries two nullable image urls, imgUrl and bankImgUrl, next to code and
 * msg.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class ChannelExplainResponse : BaseResponse<ChannelExplainResponse.ChannelExplainResponseInfo>() {
    data class ChannelExplainResponseInfo(
        val code: String?,
        val msg: String?,
        val imgUrl: String?,
        val bankImgUrl: String?
    )
}
