/*
 * Models a response whose payload is an account record with partner organization codes, account
 * status, the access token, mobile and customer-service numbers, and identifiers. The nested
 * UserInfo class is the type argument given to BaseResponse.
 */
package com.zaldadex.jiafutong.model.data.user

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

/**
 * UserInfo mixes field kinds: userId, appTag and oemUid are non-null, while all the other fields
 * are nullable. Code and msg are read-only vals alongside those three.
 */
class UserResponse : BaseResponse<UserResponse.UserInfo>() {
    // 主账户信息
    data class UserInfo(
        var officeCode: String?, //父级伙伴userId
        var developCode: String?, //母级伙伴userId,可能为空
        var officeName: String?, //伙伴机构的名称
        var masterName: String?,
        var status: String?, //账户状态
        var token: String?,  //accessToken
        // 其他
        val code: String?,
        var mobile: String?,
        val msg: String?,
        var isService: String?, // 客服电话,可能为空
        val userId: String,
        val appTag: String,
        val oemUid: String
    ) : Serializable

}
