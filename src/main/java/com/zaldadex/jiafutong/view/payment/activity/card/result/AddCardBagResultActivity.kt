/*
 * Shows the result of adding a card: it reads a message and a status string from the received
 * bundle, displays the message, picks a success or failure icon, and closes the screen when
 * confirm is tapped.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.result

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import kotlinx.android.synthetic.main.payment_activity_card_bag_result.*

class AddCardBagResultActivity : BackBaseActivity(), AddCardBagResultContract.View {

    override fun createPresenter(): AddCardBagResultPresenter? = AddCardBagResultPresenter()

    override fun initListeners() {
        mConfirm.setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        setTitleText("添加结果")
        val msg = getReceivedBundle()?.getString("ADD_CARD_MSG")
        val status = getReceivedBundle()?.getString("ADD_CARD_STATUS")
        mAddResultMsg.text = msg
        // Only the exact string "0" selects the success icon, so a missing bundle, an absent key
        // or any other value shows the failure icon.
        if (status == "0") mAddResultImg.setImageResource(R.drawable.mine_icon_bind_result) else mAddResultImg.setImageResource(R.drawable.mine_icon_bind_result_fail)
    }

    override fun getLayoutId(): Int = R.layout.payment_activity_card_bag_result

}
