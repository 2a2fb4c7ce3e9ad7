package com.zaldadex.jiafutong.model.data.mine

class RevenueRecordsResponse {
    /**
     * A titled group of tags; isChecked holds the positions shown as selected.
     */
    data class RevenueRecordsInfo(
        val title: String?,
        val data: List<String>,
        val isChecked: Set<Int>
    )
}
