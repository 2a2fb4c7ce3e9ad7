/*
 * Envelope whose payload adds a nullable verifyStatus string next to code and msg.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class VerifyCertificateResponse : BaseResponse<VerifyCertificateResponse.VerifyCertificateInfo>() {
    data class VerifyCertificateInfo(
        val code: String?,
        val msg: String?,
        val verifyStatus: String?
    )
}
