package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class AccountIsHaveResponse : BaseResponse<AccountIsHaveResponse.AccountIsHaveInfo>() {
    /**
     * isHave "0": the user also has a service provider account to switch to.
     */
    data class AccountIsHaveInfo(
        val code: String?,
        val msg: String?,
        val isHave: String
    )
}
