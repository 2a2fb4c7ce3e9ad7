/*
 * Envelope whose payload lists bind card entries, each holding only a status; resultList is
 * declared non-null.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class OfficeSprataBindCardResponse : BaseResponse<OfficeSprataBindCardResponse.OfficeSprataBindCardInfo>() {
    data class OfficeSprataBindCardInfo(
        val code: String?,
        val msg: String?,
        val resultList: List<BindCardItemInfo>
    )

    /**
     * status "3": the card is bound.
     */
    data class BindCardItemInfo(
        val status: String?
    )
}
