/*
 * A locally stored LitePal row of a micro merchant's basic data. Its sixteen fields repeat the
 * first sixteen of MicroMerchantsInfo by the same names, so values can be copied across field by
 * field.
 */
package com.zaldadex.jiafutong.model.data.report.micro

import org.litepal.crud.LitePalSupport

/**
 * Basic data of a micro merchant kept on the device until it is sent.
 */
class MicroMerchantBasic : LitePalSupport() {
    var mercName: String? = null
    var phone: String? = null
    var idCardNum: String? = null
    var bankcardID: String? = null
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
}
