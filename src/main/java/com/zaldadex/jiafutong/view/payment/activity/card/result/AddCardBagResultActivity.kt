package com.zaldadex.jiafutong.view.payment.activity.card.result

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import kotlinx.android.synthetic.main.payment_activity_card_bag_result.*

class AddCardBagResultActivity : BackBaseActivity(), AddCardBagResultContract.View {

    override fun newPresenter(): AddCardBagResultPresenter? = AddCardBagResultPresenter()

    override fun initListener() {
        mConfirm.setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        setPageTitle("添加结果")
        // Without a bundle both values are null; a null msg leaves the text empty.
        val msg = getBundle()?.getString("ADD_CARD_MSG")
        val status = getBundle()?.getString("ADD_CARD_STATUS")
        mAddResultMsg.text = msg
        // Only status "0" shows the success icon; null or any other value shows the failure icon.
        if (status == "0") mAddResultImg.setImageResource(R.drawable.mine_icon_bind_result) else mAddResultImg.setImageResource(R.drawable.mine_icon_bind_result_fail)
    }

    override fun getLayoutId(): Int = R.layout.payment_activity_card_bag_result

}
