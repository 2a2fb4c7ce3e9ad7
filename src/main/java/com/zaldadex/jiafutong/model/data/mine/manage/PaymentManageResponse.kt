/*
 * Types a BaseResponse payload as PayManageInfo, which holds a non-null name and status.
 */
package com.zaldadex.jiafutong.model.data.mine.manage

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class PaymentManageResponse : BaseResponse<PaymentManageResponse.PayManageInfo>() {

    data class PayManageInfo(
            var name: String,
            var status: String
    )

}
