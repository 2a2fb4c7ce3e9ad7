package com.zaldadex.jiafutong.view.quick.activity.card.add

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardResponse

/**
 * Contract for adding a payment (credit) card: card number, reserved phone and sms code.
 */
interface QuickAddCardContract {

    interface View : MvpView {
        fun getCardNumber(): String?
        fun getPhone(): String?
        fun getCode(): String?
        fun showMessage(msg: String)
        fun onVerifyCodeSent(it: VerifyCodeInfo)
        fun onVerifyCodeFailed(it: VerifyCodeInfo)
        fun onBindSuccess(it: OnlineBindCardResponse.OnlineBindCardInfo)
        fun onBindFail(it: OnlineBindCardResponse.OnlineBindCardInfo)
    }

    interface Presenter : MvpPresenter<View> {
        fun bindCard()
        fun sendVerifyCode()
    }
}
