/*
 * Pairs the card-binding screen with its presenter. The presenter pulls form values through the
 * View getters and pushes results back through the four callbacks, while the View starts work only
 * through sendVerifyCode and bindCard.
 */
package com.zaldadex.jiafutong.view.quick.activity.card.bind

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardResponse

interface QuickBindCardContract {

    interface View : MvpView {
        fun getPhone(): String?
        fun getCode(): String?
        fun getCardNumber(): String?
        fun showMessage(msg: String?)
        fun onVerifyCodeSent(it: VerifyCodeInfo)
        fun onVerifyCodeFailed(it: VerifyCodeInfo)
        fun onBindSuccess(it: OnlineBindCardResponse.OnlineBindCardInfo)
        fun onBindFail(it: OnlineBindCardResponse.OnlineBindCardInfo)

    }

    interface Presenter : MvpPresenter<View> {
        fun sendVerifyCode()
        fun bindCard()
    }
}
