/*
 * Binds one row per merchant payment channel, showing the channel name and its opening status. For
 * each of the four known codes, convert sets the status text, colour and arrow visibility. It
 * registers mPayManageLL for child-click events only for the opened, not opened and failed codes.
 * In the "under review" state the arrow is hidden and no child click is added, so the row does not
 * lead anywhere. Any other status code leaves the row's text, colour and arrow as they were from
 * the last bind.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse

// 通道费率
class PaymentManageAdapter :
    BaseQuickAdapter<MerchantChannelListResponse.MerchantChannelItemInfo, BaseViewHolder>(R.layout.mine_layout_payment_manage_item) {

    /**
     * Colours are resolved through mContext, the adapter's context, which is set once the adapter
     * is attached.
     */
    @SuppressLint("ResourceAsColor")
    override fun convert(helper: BaseViewHolder, item: MerchantChannelListResponse.MerchantChannelItemInfo) {

        // mChannelName   通道名称
        helper.setText(R.id.mChannelName, item.channelName)

        // mStatus2    status   商户通道状态    0 已开通  1 未开通  2 商户审核中  3 开通失败
        when (item.payChannelStatus) {
            "0" -> {
                helper.setText(R.id.mStatus2, "已开通")
                helper.setTextColor(R.id.mStatus2, mContext.resources.getColor(R.color.uploadQualification1))
                helper.getView<ImageView>(R.id.mRightIV).visibility = View.VISIBLE
                // Child clicks reach the adapter's item-child click listener, which receives the
                // view id mPayManageLL.
                helper.addOnClickListener(R.id.mPayManageLL)
            }
            "1" -> {
                helper.setText(R.id.mStatus2, "未开通")
                helper.setTextColor(R.id.mStatus2, mContext.resources.getColor(R.color.uploadQualification2))
                helper.getView<ImageView>(R.id.mRightIV).visibility = View.VISIBLE
                helper.addOnClickListener(R.id.mPayManageLL)
            }
            "2" -> {
                helper.setText(R.id.mStatus2, "商户审核中")
                helper.setTextColor(R.id.mStatus2, mContext.resources.getColor(R.color.paymanage_status_orange))
                // Hides the arrow so that "under review" rows look non-interactive, matching the
                // missing click registration.
                helper.getView<ImageView>(R.id.mRightIV).visibility = View.GONE
            }
            "3" -> {
                helper.setText(R.id.mStatus2, "开通失败")
                helper.setTextColor(R.id.mStatus2, mContext.resources.getColor(R.color.paymanage_status_red))
                // A failed opening still shows the arrow and stays clickable.
                helper.getView<ImageView>(R.id.mRightIV).visibility = View.VISIBLE
                helper.addOnClickListener(R.id.mPayManageLL)
            }
        }

    }
}
