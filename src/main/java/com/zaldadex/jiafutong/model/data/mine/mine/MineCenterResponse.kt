/*
 * Types a BaseResponse payload as MineCenterInfo, which pairs a non-null name with an Int src.
 */
package com.zaldadex.jiafutong.model.data.mine.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class MineCenterResponse : BaseResponse<MineCenterResponse.MineCenterInfo>() {

    data class MineCenterInfo(
            var name: String,
            var src: Int

    )

}
