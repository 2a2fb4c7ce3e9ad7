/*
 * Models the reply to a merchant application submission as a BaseResponse whose payload holds a
 * nullable result code and message.
 */
package com.zaldadex.jiafutong.model.data.report.individualMerchants

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class CompanyAccessResponse : BaseResponse<CompanyAccessResponse.CompanyAccessResponseInfo>(){
    data class CompanyAccessResponseInfo
        constructor(
            val code: String?, //02
            val msg: String?, //进件已提交，请等待审核

    )
}
