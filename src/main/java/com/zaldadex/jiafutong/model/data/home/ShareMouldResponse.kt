/*
 * Envelope for share templates: a list of images, each with imgUrl, busName, creatDate and
 * official, all nullable text.
 */
package com.zaldadex.jiafutong.model.data.home

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class ShareMouldResponse : BaseResponse<ShareMouldResponse.ShareMouldInfo>() {
    data class ShareMouldInfo(
        val code: String?,
        val msg: String?,
        val imgList: List<ShareInfo>
    )

    data class ShareInfo(
        val imgUrl: String?,
        val busName: String?,
        val creatDate: String?,
        val official: String?
    )
}
