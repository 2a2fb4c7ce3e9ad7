package com.zaldadex.jiafutong.model.data.pos

/**
 * Mobile POS trade result, read from JSON with fastjson.
 */
class MobilePosPayResult {
    var settleAmt: String? = null
    var txnTime: String? = null
    var accNo: String? = null
    var transactionNum: String? = null
}
