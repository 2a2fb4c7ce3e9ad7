/*
 * A mutable holder of one micro merchant's report data, with every field nullable text set one at
 * a time by callers. Being Serializable, the whole object can be kept or passed on between steps.
 * Its first sixteen fields share their names with MicroMerchantBasic, and its settlement fields
 * share theirs with MicroMerchantAccount.
 */
package com.zaldadex.jiafutong.model.data.report

import java.io.Serializable

/**
 * Micro merchant report data, filled screen by screen and sent whole.
 */
class MicroMerchantsInfo : Serializable {
    var mercName: String? = null
    var phone: String? = null
    var idCardNum: String? = null
    var bankcardID: String? = null
    /**
     * The begin and end of the ID validity are plain text, and nothing here checks their format or
     * order.
     */
    var legalcardValidityPeroidBegin: String? = null
    var legalcardValidityPeroid: String? = null
    var bankcardValidityPeroid: String? = null
    var bizScope: String? = null
    var mccType: String? = null
    var mcc: String? = null
    var customMccType: String? = null
    var provCode: String? = null
    var cityCode: String? = null
    var areaCode: String? = null
    var addrDetail: String? = null
    var saleId: String? = null
    var settleWay: String? = null
    var rateCode: String? = null
    var terminalNo: String? = null
    /**
     * isOpenD1, policyFlag and depositFlag are text rather than Boolean, so they hold whatever
     * value the caller stores.
     */
    var isOpenD1: String? = null
    var products: String? = null
    var profitType: String? = null
    var policyFlag: String? = null
    var depositFlag: String? = null
    var verifyDebitPhoneYL: String? = null
    var verifyDebitCardNum: String? = null
    /**
     * The photo fields hold text set by the caller, not image data.
     */
    var cardPositivePhoto: String? = null
    var cardNegativePhoto: String? = null
    var cardHandHoldPhoto: String? = null
    var settleName: String? = null
    var accNum: String? = null
    var phoneShow: String? = null
    var bankCardProvCode: String? = null
    var bankCardCityCode: String? = null
    var bankName: String? = null
    var bankCode: String? = null
    var bankNameBranch: String? = null
    var bankCodeBranch: String? = null
    /**
     * This field is write-only: setIdentityNumber sets it, but no getter is declared, so only
     * serialization carries the value out of the object.
     */
    private var identityNumber: String? = null

    fun setIdentityNumber(identityNumber: String?) {
        this.identityNumber = identityNumber
    }
}
