/*
 * Models the reply to a review-status query as a BaseResponse whose payload holds a code, a
 * message and a status value.
 */
package com.zaldadex.jiafutong.model.data.report.individualMerchants

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class RealNameStatusResponse : BaseResponse<RealNameStatusResponse.RealNameStatusInfo>(){
    data class RealNameStatusInfo
        /**
         * Status is a nullable String, so a value such as 04 keeps its leading zero.
         */
        constructor(
            val code:String?,//02
            val msg:String?,//审核中
            val status:String?,//00:审核已通过（有商户号  且密码设置成功）；
            // 01 审核未通过（上次审核不通过但可查看上次进件信息）；
            // 02 审核中；
            // 03 进件已完成待完善商户信息；
            // 04 该商户为有效商户终身有效；
            // 05 信息被修改待上传营业执照；
            // 06 营业执照已过期
    )
}
