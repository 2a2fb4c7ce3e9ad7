/*
 * Home center button reply type, giving BaseResponse HomeCenterInfo, whose name is a nullable list
 * of strings.
 */
package com.zaldadex.jiafutong.model.data.home.home

import com.zaldadex.jiafutong.model.data.base.BaseResponse

/**
 * 首页中部按钮返回信息
 * */
class HomeCenterResponse : BaseResponse<HomeCenterResponse.HomeCenterInfo>() {

    data class HomeCenterInfo(
            var name: List<String>?,

            var src: List<Int>
    )
}
