/*
 * Home top button reply type, giving BaseResponse HomeTopInfo, which carries a single integer src.
 */
package com.zaldadex.jiafutong.model.data.home.home

import com.zaldadex.jiafutong.model.data.base.BaseResponse

/**
 * 首页顶部按钮返回信息
 * */
class HomeTopResponse : BaseResponse<HomeTopResponse.HomeTopInfo>() {
    data class HomeTopInfo(
            var name: String?,
            var src: Int
    )
}
