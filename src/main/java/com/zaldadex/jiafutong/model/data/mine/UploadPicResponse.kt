/*
 * Envelope for an upload result whose payload adds a nullable filePath string.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class UploadPicResponse : BaseResponse<UploadPicResponse.UploadPicInfo>() {
    data class UploadPicInfo(
        val code: String?,
        val msg: String?,
        val filePath: String?
    )
}
