/*
 * Envelope for the receive address list; each address holds linkName, linkPhone, province, city,
 * country, addr and a status.
 */
package com.zaldadex.jiafutong.model.data.order

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class ReceiveAddressResponse : BaseResponse<ReceiveAddressResponse.ReceiveAddressInfo>() {
    /**
     * msg and resultList are declared non-null, unlike code.
     */
    data class ReceiveAddressInfo(
        val code: String?,
        val msg: String,
        val resultList: List<AddressInfo>
    )

    /**
     * status "0" marks the default address.
     */
    data class AddressInfo(
        val linkName: String?,
        val linkPhone: String?,
        val province: String?,
        val city: String?,
        val country: String?,
        val addr: String?,
        val status: String?
    )
}
