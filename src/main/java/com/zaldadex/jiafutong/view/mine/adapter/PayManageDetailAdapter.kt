/*
 * Binds one fee rule per row in a channel's rate detail list. Each row shows a condition label
 * built from the item's feeRuleCast, the transaction rate as a percentage and the withdrawal fee
 * per transaction. A capped fee appears only for the two channel codes listed in convert. The
 * channel code is held in a field that convert reads for every row, so call setChannelCode before
 * the data is bound. Rows bound earlier keep their capped-fee visibility until they are rebound.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.utils.StringUtils

// 通道费率页面    费率详情
class PayManageDetailAdapter :
    BaseQuickAdapter<MerchantChannelListResponse.MerchantCostItemInfo, BaseViewHolder>(R.layout.mine_layout_payment_manage_item_detail) {

    /**
     * Empty until setChannelCode runs, so the capped-fee column stays hidden by default.
     */
    private var channelCode: String = ""

    override fun convert(holder: BaseViewHolder?, info: MerchantChannelListResponse.MerchantCostItemInfo?) {
        if (holder != null && info != null) {
            // Tints every other data row, counting after any headers. With one header,
            // layoutPosition 2 is data index 1, which is odd and gets tinted. Resource 0 clears
            // the tint, because holders are recycled and may still carry it.
            if ((holder.layoutPosition - headerLayoutCount) % 2 == 1) holder.getView<LinearLayout>(R.id.mRateLLBg).setBackgroundResource(R.color.paymanage_rate_bg)
            else holder.getView<LinearLayout>(R.id.mRateLLBg).setBackgroundResource(0)

            // mFeeName
            var feeName = ""
            // A default rule shows only "默认" and ignores every other rule field.
            if (info.feeRuleCast?.isDefault == "0") {
                feeName = "默认"
            } else {
                // Each non-blank part goes on its own line and blank parts are skipped. Only
                // unionType is added without a leading line break.
                if (!info.feeRuleCast?.unionType.isNullOrBlank()) feeName += info.feeRuleCast?.unionType
                if (!info.feeRuleCast?.unionSettleType.isNullOrBlank()) feeName += "\n" + info.feeRuleCast?.unionSettleType
                if (!info.feeRuleCast?.payBankName.isNullOrBlank()) feeName += "\n" + info.feeRuleCast?.payBankName
                if (!info.feeRuleCast?.payCardType.isNullOrBlank()) feeName += "\n" + info.feeRuleCast?.payCardType
                // Both bounds give a range such as "100-5000". A single bound is shown alone.
                if (!info.feeRuleCast?.payAmoutStart.isNullOrBlank() && !info.feeRuleCast?.payAmoutEnd.isNullOrBlank()) {
                    feeName += "\n" + info.feeRuleCast?.payAmoutStart + "-" + info.feeRuleCast?.payAmoutEnd
                } else if (!info.feeRuleCast?.payAmoutStart.isNullOrBlank()) {
                    feeName += "\n" + info.feeRuleCast?.payAmoutStart
                } else if (!info.feeRuleCast?.payAmoutEnd.isNullOrBlank()) {
                    feeName += "\n" + info.feeRuleCast?.payAmoutEnd
                }
            }
            // If feeRuleCast is null, isDefault is not "0" and every part is blank, so the label
            // is empty.
            holder.setText(R.id.mFeeName, feeName)

            // mFeeValue
            if (info.rateTran.isNullOrBlank()) {
                // A blank rate shows "-" instead of a formatted number.
                holder.setText(R.id.mFeeValue, "-")
            } else {
                holder.setText(R.id.mFeeValue, "${StringUtils.formatDecimal(info.rateTran)}%")
            }

            // mWithdrawalFeeValue
            if (info.rateWithdraw.isNullOrBlank()) {
                holder.setText(R.id.mWithdrawalFeeValue, "-")
            } else {
                // Adds the per-transaction unit to the formatted withdrawal fee.
                holder.setText(R.id.mWithdrawalFeeValue, "${StringUtils.formatDecimal(info.rateWithdraw)}元/笔")
            }

            // mCappedHandlingFeeValue    仅这两个通道显示封顶手续费
            when (channelCode) {
                "80060040", "80060050" -> {
                    // Visibility is set in both branches because a recycled holder may have been
                    // hidden by an earlier bind.
                    holder.getView<TextView>(R.id.mCappedHandlingFeeValue).visibility = View.VISIBLE
                    if (info.rateTop.isNullOrBlank()) {
                        holder.setText(R.id.mCappedHandlingFeeValue, "-")
                    } else {
                        holder.setText(R.id.mCappedHandlingFeeValue, "${StringUtils.formatDecimal(info.rateTop)}元/笔")
                    }
                }
                else -> {
                    holder.getView<TextView>(R.id.mCappedHandlingFeeValue).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only affects rows bound after the call. Rows already on screen need a refresh to pick it up.
     */
    fun setChannelCode(code: String) {
        channelCode = code
    }

}
