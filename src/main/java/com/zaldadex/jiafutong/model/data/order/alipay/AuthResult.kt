package com.zaldadex.jiafutong.model.data.order.alipay

/**
 * Result map of an Alipay auth call ("resultStatus", "result").
 */
class AuthResult(rawResult: Map<String, String>, removeBrackets: Boolean) {
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String = rawResult["result"] ?: ""
}
