package com.zaldadex.jiafutong.model.data.report.micro

import org.litepal.crud.LitePalSupport

/**
 * Settlement data of a micro merchant kept on the device until it is sent.
 */
class MicroMerchantAccount : LitePalSupport() {
    var settleName: String? = null
    var accNum: String? = null
    var phoneShow: String? = null
    var cardPositivePhoto: String? = null
    var cardNegativePhoto: String? = null
    var cardHandHoldPhoto: String? = null
    var frontOfBankCardPhoto: String? = null
    var reverseBankCardPhoto: String? = null
    var doorHeadPhoto: String? = null
    var businessPremisesPhoto: String? = null
}
