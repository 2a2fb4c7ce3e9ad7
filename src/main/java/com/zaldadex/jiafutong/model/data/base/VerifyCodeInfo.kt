/*
 * Payload of VerifyCodeResponse holding only the inner code and msg.
 */
package com.zaldadex.jiafutong.model.data.base

data class VerifyCodeInfo(
    val code: String?,
    val msg: String?
)
