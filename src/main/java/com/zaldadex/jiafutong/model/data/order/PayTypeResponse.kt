/*
 * Envelope whose payload holds only code and msg; PayTypeItemInfo is a separate row type with a
 * non-null isCheck.
 */
package com.zaldadex.jiafutong.model.data.order

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class PayTypeResponse : BaseResponse<PayTypeResponse.PayTypeInfo>() {
    /**
     * No list of PayTypeItemInfo hangs off this payload, so rows are not reached through the
     * envelope.
     */
    data class PayTypeInfo(
        val code: String?,
        val msg: String?
    )

    /**
     * payCode "2" is the balance, shown with its amount.
     */
    data class PayTypeItemInfo(
        val payCode: String?,
        val payName: String?,
        val amount: String?,
        val payPhotoURL: String?,
        val isCheck: Boolean
    )
}
