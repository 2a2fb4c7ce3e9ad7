/*
 * Binds each team member record into a list row. The stored LOGIN_TYPE value picks which of two
 * name/date label pairs is visible. Name, date, masked mobile and upper office name are then
 * written, and the status text is shown with a colour chosen from that text.
 */
package com.zaldadex.jiafutong.view.home.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse
import com.zaldadex.jiafutong.utils.SPUtils

class TeamAdapter :
    BaseQuickAdapter<DevelopOfficeDetailResponse.DevelopDetailItemInfo, BaseViewHolder>(R.layout.home_layout_rv_item_team) {

    override fun convert(helper: BaseViewHolder, item: DevelopOfficeDetailResponse.DevelopDetailItemInfo) {

        // Only "0" and "1" change visibility. Any other value leaves the four labels as the layout
        // or a previously bound row left them.
        when(SPUtils.getString("LOGIN_TYPE")){

            "0"->{
                helper.getView<TextView>(R.id.mNameTV1).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.mDateTV1).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.mNameTV2).visibility = View.GONE
                helper.getView<TextView>(R.id.mDateTV2).visibility = View.GONE
            }
            "1"->{
                helper.getView<TextView>(R.id.mNameTV1).visibility = View.GONE
                helper.getView<TextView>(R.id.mDateTV1).visibility = View.GONE
                helper.getView<TextView>(R.id.mNameTV2).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.mDateTV2).visibility = View.VISIBLE
            }
        }

        helper.setText(R.id.mName, item.sonOfficeName)
        helper.setText(R.id.mDate, item.developDate)
        // The regex keeps the first three and last four digits of an eleven-digit run and stars
        // the middle four, so 13812345678 becomes 138****5678.
        helper.setText(R.id.mCode, item.mobile?.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2"))
        helper.setText(R.id.mNameTV2, item.upOfficeName)

        // Statuses other than these four set no colour, so a reused row keeps the colour from its
        // last binding.
        when(item.officeBusStatusValue){
            "已激活","已认证"->{
                helper.setTextColor(R.id.mStatus, mContext.resources.getColor(R.color.uploadQualification1))
            }
            "未激活","未认证"->{
                helper.setTextColor(R.id.mStatus, mContext.resources.getColor(R.color.uploadQualification2))
            }
        }

        helper.setText(R.id.mStatus, item.officeBusStatusValue)
    }
}
