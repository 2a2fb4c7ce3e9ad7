/*
 * Envelope whose payload declares a nullable code and a non-null msg, and nothing else.
 */
package com.zaldadex.jiafutong.model.data.payment.card

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class AddOnlineOfficeBankcardResponse : BaseResponse<AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo>() {
    data class QueryOnlineOfficeBankcardInfo(
        val code: String?,
        val msg: String
    )
}
