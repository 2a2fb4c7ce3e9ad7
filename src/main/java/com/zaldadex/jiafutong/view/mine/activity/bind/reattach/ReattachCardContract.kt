/*
 * Pairs a View, which supplies every rebinding form value through nullable getters and takes the
 * results, with a Presenter, which sends the code and submits. Verify-code results carry the whole
 * info; a failed real-name check carries only a message, which may be null.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.reattach

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.RealNameAuthResponse

/**
 * Contract for binding the settlement card again: area, office address, card, bank, reserved phone and
 * sms code.
 */
interface ReattachCardContract {

    interface View : MvpView {
        fun getProvince(): String?
        fun getCity(): String?
        fun getArea(): String?
        fun getOfficeAddr(): String?
        fun getVerifyCode(): String?
        fun getBankCode(): String?
        fun getSubCode(): String?
        fun getAccountNo(): String?
        fun getMobile(): String?
        fun getBankName(): String?
        fun getSubName(): String?
        fun showMessage(msg: String)
        fun onVerifyCodeSuccess(it: VerifyCodeInfo)
        fun onVerifyCodeFail(it: VerifyCodeInfo)
        fun onRealNameAuthSuccess(it: RealNameAuthResponse.RealNameAuthInfo)
        fun onRealNameAuthFail(msg: String?)
    }

    interface Presenter : MvpPresenter<View> {
        fun submit()
        fun sendVerifyCode()
    }
}
