/*
 * Binds one saved bank card per row: logo and background images, bank name, a masked card number
 * and, for debit cards only, whether it is the withdrawal or settlement card. The three action
 * views are registered as child clicks, so the screen handles set-withdrawal, set-settlement and
 * unbind through the adapter's child-click listener.
 */
package com.zaldadex.jiafutong.view.payment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

class CardBagAdapter  : BaseQuickAdapter<QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo, BaseViewHolder>(R.layout.payment_layout_rv_item_card_bag){

    override fun convert(helper: BaseViewHolder, item: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo) {
        val mBankBackgroundCard = helper.getView<SimpleDraweeView>(R.id.iv_banner)
        val mBankImgUrl = helper.getView<SimpleDraweeView>(R.id.ivBankLogo)
        FrescoUtils.loadImage(item.logoImageUrl ?: "", mBankImgUrl)
        FrescoUtils.loadImage(item.backGroundImageUrl ?: "",mBankBackgroundCard )
        helper.setText(R.id.mBankName, item.bankName)
        // Only the last four characters are kept, e.g. "6222021234" shows as "**** 1234". A number
        // of four or fewer characters is shown whole, e.g. "123" becomes "**** 123".
        if (item.cardNumber!!.length>4){
            helper.setText(R.id.mCardNum, "**** "+item.cardNumber?.substring(item.cardNumber!!.length-4, item.cardNumber!!.length))
        }else{
            helper.setText(R.id.mCardNum, "**** "+item.cardNumber)
        }

        // Credit cards ("1") hide all four withdrawal and settlement views. A type other than "1"
        // or "2" leaves the type text and these views as the recycled holder last had them.
        if (item.cardType == "1"){
            helper.setText(R.id.mCardType, "信用卡")
            helper.getView<TextView>(R.id.mSetCashCard).visibility = View.GONE
            helper.getView<TextView>(R.id.mSetSettlementCard).visibility = View.GONE
            helper.getView<ImageView>(R.id.mIsWithdrawCard).visibility = View.GONE
            helper.getView<ImageView>(R.id.mIsSettleCard).visibility = View.GONE
        }else if (item.cardType == "2"){
            helper.setText(R.id.mCardType, "储蓄卡")
            // For debit cards, each role shows the marker image when its flag is "0" and the
            // matching set button otherwise, never both at once.
            if (item.isWithdraw == "0"){
                helper.getView<ImageView>(R.id.mIsWithdrawCard).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.mSetCashCard).visibility = View.GONE
            }else{
                helper.getView<ImageView>(R.id.mIsWithdrawCard).visibility = View.GONE
                helper.getView<TextView>(R.id.mSetCashCard).visibility = View.VISIBLE
            }

            if (item.isSettle == "0"){
                helper.getView<ImageView>(R.id.mIsSettleCard).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.mSetSettlementCard).visibility = View.GONE
            }else{
                helper.getView<ImageView>(R.id.mIsSettleCard).visibility = View.GONE
                helper.getView<TextView>(R.id.mSetSettlementCard).visibility = View.VISIBLE
            }
        }

        helper.addOnClickListener(R.id.mSetCashCard)
        helper.addOnClickListener(R.id.mSetSettlementCard)
        helper.addOnClickListener(R.id.mUnbind)

    }
}
