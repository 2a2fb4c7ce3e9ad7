/*
 * Namespace only: an activity entry with an image, a name, and begin and end date text.
 */
package com.zaldadex.jiafutong.model.data.home.hdcx

class ActiveListResponse {
    data class ActivateItemInfo(
        val img: String?,
        val activeName: String?,
        val beginDate: String?,
        val endDate: String?
    )
}
