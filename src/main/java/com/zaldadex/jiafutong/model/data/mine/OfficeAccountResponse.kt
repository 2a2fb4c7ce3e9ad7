/*
 * Envelope for the office account summary: verification state, office and real names, service
 * phone, points and several amount fields, all nullable strings.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

/**
 * The payload class is Serializable itself, so the whole summary can be passed in a Bundle without
 * its envelope.
 */
class OfficeAccountResponse : BaseResponse<OfficeAccountResponse.OfficeAccountInfo>() {
    /**
     * authStatus "1": real name verified. Amounts are text.
     */
    data class OfficeAccountInfo(
        val code: String?,
        val msg: String?,
        val authStatus: String?,
        val officeName: String?,
        val realName: String?,
        val servicePhone: String?,
        val points: String?,
        val useAmount: String?,
        val totalAmount: String?,
        val earnAmount: String?,
        val notArrive: String?,
        val drawAmount: String?
    ) : Serializable
}
