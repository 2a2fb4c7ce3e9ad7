/*
 * A BaseResponse whose payload lists OEM entries; each OemInfo holds only an oemUid and is
 * Serializable so it can be handed on alone.
 */
package com.zaldadex.jiafutong.model.data.user

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

class LoginAccountResponse : BaseResponse<LoginAccountResponse.LoginOemInfo>() {
    data class LoginOemInfo(
        val code: String?,
        val msg: String?,
        val oems: List<OemInfo>
    )

    data class OemInfo(
        val oemUid: String?
    ) : Serializable
}
