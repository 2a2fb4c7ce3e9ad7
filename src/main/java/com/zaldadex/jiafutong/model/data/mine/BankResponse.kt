/*
 * Envelope whose payload adds bankCardType, declared as non-null text.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class BankResponse : BaseResponse<BankResponse.BankInfo>() {
    data class BankInfo(
        val code: String?,
        val msg: String?,
        val bankCardType: String
    )
}
