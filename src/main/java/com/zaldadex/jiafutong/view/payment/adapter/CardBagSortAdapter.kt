package com.zaldadex.jiafutong.view.payment.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse

/**
 * Rows of the card order screen: bank name and the card's last four digits. Its list is the
 * screen's own, so moving rows reorders the screen's cards.
 */
class CardBagSortAdapter(layoutResId: Int, items: MutableList<QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo>) :
    BaseQuickAdapter<QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo, BaseViewHolder>(layoutResId, items) {

    override fun convert(helper: BaseViewHolder, item: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo) {
        helper.setText(R.id.mBankName, item.bankName)
        helper.setText(R.id.mCardNum, "**** " + item.cardNumber?.takeLast(4))
    }
}
