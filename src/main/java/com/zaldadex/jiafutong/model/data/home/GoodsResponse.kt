/*
 * Namespace only: a goods item that holds just its image url.
 */
package com.zaldadex.jiafutong.model.data.home

class GoodsResponse {
    data class GoodsItemInfo(
        val productImgURL: String?
    )
}
