/*
 * Home bottom button reply type, giving BaseResponse the nested HomeBottomInfo class as its
 * payload.
 */
package com.zaldadex.jiafutong.model.data.home.home

import com.zaldadex.jiafutong.model.data.base.BaseResponse

/**
 * 首页底部按钮返回信息
 * */
class HomeBottomResponse:BaseResponse<HomeBottomResponse.HomeBottomInfo>() {
    data class HomeBottomInfo(
            var name: String?,
            var src: List<Int>
    )
}
