/*
 * Namespace only: a draw account option with icon, name, account and bank text, plus a nullable
 * isSelect.
 */
package com.zaldadex.jiafutong.model.data.mine

class OfficeDrawTypeListResponse {
    data class OfficeDrawTypeItemInfo(
        val iconUrl: String?,
        val name: String?,
        val accountNo: String?,
        val bankName: String?,
        val realName: String?,
        val isSelect: Boolean?
    )
}
