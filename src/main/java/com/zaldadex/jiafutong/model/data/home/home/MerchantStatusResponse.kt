/*
 * Merchant status reply type, giving BaseResponse the nested MerchantStatusInfo payload.
 */
package com.zaldadex.jiafutong.model.data.home.home

import com.zaldadex.jiafutong.model.data.base.BaseResponse

/**
 * 获取用户状态信息
 * */
class MerchantStatusResponse : BaseResponse<MerchantStatusResponse.MerchantStatusInfo>() {
    /**
     * Every field is a nullable String, so status values arrive as text and readers must handle
     * null.
     */
    data class MerchantStatusInfo(
            //错误码
            var code: String?,
            //描述
            var msg: String?,
            //状态
            var status: String?,
            //认证地址
            var descUrl: String?,
            //银联审核状态
            var unionStatus: String?,
            var busiImgStatus: String?
    )
}
