/*
 * Binds a channel row on the person info screen: channel name, mbrName and mbrLevel, copied
 * straight into three text views.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse

class PersonInfoAdapter :
    BaseQuickAdapter<OfficeInfoResponse.ChannelInfo, BaseViewHolder>(R.layout.mine_layout_person_info_channel) {

    @SuppressLint("WrongConstant")
    override fun convert(helper: BaseViewHolder?, info: OfficeInfoResponse.ChannelInfo?) {
        // A null holder or item leaves the row as it is.
        if (helper != null && info != null) {
            helper.setText(R.id.mChannel, info.channelName)
            helper.setText(R.id.mIndustry, info.mbrName)
            helper.setText(R.id.mVIP, info.mbrLevel)
        }
    }

}
