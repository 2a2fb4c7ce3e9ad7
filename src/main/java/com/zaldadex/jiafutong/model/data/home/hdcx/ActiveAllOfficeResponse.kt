/*
 * Namespace only: one activation row with activeDate, productSN, two amounts and settleStatus, all
 * as nullable text.
 */
package com.zaldadex.jiafutong.model.data.home.hdcx

class ActiveAllOfficeResponse {
    data class AllOfficeInfo(
        val activeDate: String?,
        val productSN: String?,
        val rewardAmt: String?,
        val totalAmt: String?,
        val settleStatus: String?
    )
}
