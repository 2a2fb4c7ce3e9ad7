package com.zaldadex.jiafutong.model.data.home.share

class ShareResponse {
    /**
     * A share target: id is its icon drawable, name its title.
     */
    data class ShareInfo(
        val id: Int,
        val name: String
    )
}
