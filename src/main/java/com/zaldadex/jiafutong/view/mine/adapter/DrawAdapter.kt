/*
 * Binds one withdrawal-method row. It loads the icon through FrescoUtils, shows the name, and
 * builds a masked account line in mTvName2. It then sets the checked or unchecked drawable from
 * isSelect. The masking branch is chosen first from the name and then from the account string, so
 * bank cards, mobile numbers, accounts containing "@" and all other accounts each get their own
 * format.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.mine.OfficeDrawTypeListResponse
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.PhoneUtils

/**
 *  @describe 提现 方式选择
 */
class DrawAdapter : BaseQuickAdapter<OfficeDrawTypeListResponse.OfficeDrawTypeItemInfo, BaseViewHolder>(R.layout.mine_layout_rv_item_draw) {

    @SuppressLint("WrongConstant")
    override fun convert(holder: BaseViewHolder?, info: OfficeDrawTypeListResponse.OfficeDrawTypeItemInfo?) {
        if (holder != null && info != null) {
            // 图片
            val draweeView = holder.getView<SimpleDraweeView>(R.id.mSDV)
            // A null iconUrl is passed to loadImage as an empty string.
            FrescoUtils.loadImage(info.iconUrl ?: "", draweeView)

            holder.setText(R.id.mTvName, info.name)
            val name = info.name!!
            // Bank-card rows show the bank name and the last four digits, e.g. "6222020012345678"
            // gives "5678". If accountNo is blank, mTvName2 is cleared.
            if (name.contains("银行卡")) {
                if (!info.accountNo.isNullOrBlank()) {
                    val accountNo: String? = info.accountNo?.let {
                        it.substring(it.length -4, it.length)
                    }
                    holder.setText(R.id.mTvName2,
                        "(" + info.bankName + " " + accountNo + ")")

                } else {
                    holder.setText(R.id.mTvName2, "")
                }
            } else {
                // Blank accounts clear mTvName2, so a recycled row never keeps the previous item's
                // account text.
                if(info.accountNo.isNullOrBlank()){
                    holder.setText(R.id.mTvName2, "")
                }else{
                    // text starts as the raw account string and is replaced only when one of the
                    // patterns below matches.
                    var text = info.accountNo.toString()
                    val accountNo = info.accountNo
                    if (accountNo != null) {
                        // A valid mobile keeps its first three and last four characters, e.g.
                        // "13812345678" becomes "138 **** 5678".
                        if (PhoneUtils.isValidMobile(accountNo)) {
                            val sbString0 = accountNo.substring(0, 3)
                            val sbString1 = accountNo.substring(accountNo.length -4, accountNo.length)
                            text = "$sbString0 **** $sbString1"
                        } else if (accountNo.contains("@")) {
                            val split = accountNo.split("@")
                            val s0 = split[0]
                            val s1 = split[1]
                            if (s0.length > 3) {
                                val s02 = s0.substring(0, 3)
                                text = "$s02 **** @$s1"
                            }
                        }
                        holder.setText(R.id.mTvName2,
                            "(" + info.realName + text + ")")
                    }
                }
            }

            // Only an explicit true shows the checked icon. Both branches set a drawable, so a
            // recycled row never keeps a stale selection state.
            if (info.isSelect == true) {
                holder.setImageResource(R.id.mIvChoice, R.drawable.mine_icon_checked)
            } else {
                holder.setImageResource(R.id.mIvChoice, R.drawable.mine_icon_unchecked)
            }
        }
    }
}
