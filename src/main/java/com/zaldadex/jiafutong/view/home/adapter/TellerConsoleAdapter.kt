/*
 * Binds payment methods into a selectable list. Each row gets a label, a logo loaded through
 * Fresco, and a checked or unchecked icon that follows the item's isCheck flag.
 */
package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.order.PayTypeResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

class TellerConsoleAdapter : BaseQuickAdapter<PayTypeResponse.PayTypeItemInfo, BaseViewHolder>(R.layout.home_layout_rv_item_teller_console) {

    override fun convert(helper: BaseViewHolder, item: PayTypeResponse.PayTypeItemInfo) {

        // Only pay code "2" differs: it appends the balance, so name X with amount 50 shows "X
        // （余额：¥ 50）". A null payName yields null rather than a balance-only label.
        when(item.payCode){
            "1"->{
                helper.setText(R.id.mName, item.payName)
            }
            "2"->{
                helper.setText(R.id.mName, item.payName?.let { it + " （余额：¥ " + item.amount + "）" })
            }
            "4"->{
                helper.setText(R.id.mName, item.payName)
            }
            else->{
                helper.setText(R.id.mName, item.payName)
            }
        }
        
        val mLogo = helper.getView<SimpleDraweeView>(R.id.mSDV)
        FrescoUtils.loadImage(item.payPhotoURL?:"", mLogo)

        if (item.isCheck){
            helper.setImageResource(R.id.mIV, R.drawable.mine_icon_checked)
        }else{
            helper.setImageResource(R.id.mIV, R.drawable.mine_icon_unchecked)
        }

    }
}
