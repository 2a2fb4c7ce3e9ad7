/*
 * Envelope whose payload adds one nullable showStatus string to the code and msg.
 */
package com.zaldadex.jiafutong.model.data.home.hdcx

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class QueryCrmOemRgtCfgResponse : BaseResponse<QueryCrmOemRgtCfgResponse.QueryCrmOemRgtCfgInfo>() {
    data class QueryCrmOemRgtCfgInfo(
        val code: String?,
        val msg: String?,
        val showStatus: String?
    )
}
