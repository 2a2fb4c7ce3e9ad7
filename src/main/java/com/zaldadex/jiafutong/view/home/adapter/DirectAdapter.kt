/*
 * Binds each develop-detail item to one team row, copying four fields straight into text views and
 * masking the mobile number on the way.
 */
package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse

/** Direct partners: name, join date, masked mobile and status (the row of TeamAdapter). */
class DirectAdapter :
    BaseQuickAdapter<DevelopOfficeDetailResponse.DevelopDetailItemInfo, BaseViewHolder>(R.layout.home_layout_rv_item_team) {
    override fun convert(helper: BaseViewHolder, item: DevelopOfficeDetailResponse.DevelopDetailItemInfo) {
        helper.setText(R.id.mName, item.sonOfficeName)
        helper.setText(R.id.mDate, item.developDate)
        // The first run of 11 digits keeps its first 3 and last 4, so 12345678901 shows as
        // 123****8901; text without such a run is left unchanged and a null mobile stays null.
        helper.setText(R.id.mCode, item.mobile?.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2"))
        helper.setText(R.id.mStatus, item.officeBusStatusValue)
    }
}
