package com.zaldadex.jiafutong.view.quick.activity.card.add

import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardResponse
import kotlinx.android.synthetic.main.quick_activity_bind_card.*

/**
 * Adds a payment card on the payment-card form: send the code, then bind; a bound card closes the screen.
 */
class QuickAddCardActivity : BackBaseActivity(), QuickAddCardContract.View {

    override fun getLayoutId() = R.layout.quick_activity_bind_card

    override fun createPresenter() = QuickAddCardPresenter()

    override fun initListeners() {
        super.initListeners()
        mSend.setOnClickListener(this)
        mSlNext.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mSend -> (getPresenter() as QuickAddCardPresenter?)?.sendVerifyCode()
            R.id.mSlNext -> (getPresenter() as QuickAddCardPresenter?)?.bindCard()
        }
    }

    override fun getCardNumber(): String? = mCard.text.toString()

    override fun getPhone(): String? = mPhone.text.toString()

    override fun getCode(): String? = mCode.text.toString()

    override fun showMessage(msg: String) = showToast(msg)

    override fun onVerifyCodeSent(it: VerifyCodeInfo) = showToast(it.msg)

    override fun onVerifyCodeFailed(it: VerifyCodeInfo) = showToast(it.msg)

    override fun onBindSuccess(it: OnlineBindCardResponse.OnlineBindCardInfo) {
        showToast(it.msg)
        finish()
    }

    override fun onBindFail(it: OnlineBindCardResponse.OnlineBindCardInfo) = showToast(it.msg)
}
