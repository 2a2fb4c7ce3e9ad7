/*
 * Binds the card picker rows. selectedCardNumber is matched against each card's accountNo to
 * decide which row shows the check mark. Changing the selection redraws every row, so the old mark
 * clears as the new one appears.
 */
package com.zaldadex.jiafutong.view.payment.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardInfoMultiItemEntity

/**
 * Rows of the card picker: a card (bank name and last four digits, checked when selected), or the
 * add-card row (itemTpe 2).
 */
class FastChoiceCardAdapter(data: List<OnlineBindCardInfoMultiItemEntity>) :
    BaseQuickAdapter<OnlineBindCardInfoMultiItemEntity, BaseViewHolder>(R.layout.fast_layout_rv_item_choice_card, data) {

    private var selectedCardNumber: String? = null

    fun setSelectedCardNumber(cardNumber: String?) {
        selectedCardNumber = cardNumber
        // A full refresh is needed because both the previously checked row and the newly checked
        // row change.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: OnlineBindCardInfoMultiItemEntity) {
        if (item.itemTpe == 2) {
            helper.setText(R.id.mBankName, "添加银行卡")
            // setGone with false hides the check view, so the add-card row never shows a mark.
            helper.setGone(R.id.mChecked, false)
        } else {
            // Only the last four characters of accountNo are shown, so "6222001234" appears as
            // "(1234)".
            helper.setText(R.id.mBankName, item.bankName + " (" + item.accountNo?.takeLast(4) + ")")
            // The mark is visible only on a row whose accountNo equals the selected number; all
            // other rows hide it.
            helper.setGone(R.id.mChecked, item.accountNo == selectedCardNumber)
        }
    }
}
