/*
 * Types a BaseResponse payload as MineBottomInfo.
 */
package com.zaldadex.jiafutong.model.data.mine.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class MineBottomResponse : BaseResponse<MineBottomResponse.MineBottomInfo>() {

    /**
     * Name may be null, and both visibility flags are mutable booleans with no defaults.
     */
    data class MineBottomInfo(
            var name: String?,
            var isTopBgVisible: Boolean,
            var isLineVisible: Boolean
    )

}
