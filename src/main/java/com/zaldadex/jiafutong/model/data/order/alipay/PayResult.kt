package com.zaldadex.jiafutong.model.data.order.alipay

/**
 * Result map of an Alipay payment ("resultStatus" 9000 paid, 6001 cancelled).
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
}
