/*
 * Namespace only: a brand title paired with a non-null isCheck Boolean.
 */
package com.zaldadex.jiafutong.model.data.home.hbxq

class BrandResponse {
    data class BrandInfo(
        val title: String?,
        val isCheck: Boolean
    )
}
