package com.zaldadex.jiafutong.view.quick.activity.card.bind

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.base.VerifyCodeResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardResponse

/**
 * Binds a payment card exactly as QuickAddCardPresenter does: an sms code of type "3", then
 * onlineBindCard with the card, the reserved phone and the code.
 */
class QuickBindCardPresenter : BasePresenter<QuickBindCardContract.View>(), QuickBindCardContract.Presenter {
    // 1 while binding the card, which also requires the SMS code; 0 while requesting the code
    private var verifyMode = 0

    override fun bindCard() {
        verifyMode = 1
        if (validateInput()) return
        val map = getParams()
        map["accountNo"] = getView()?.getCardNumber()
        map["reservedMobile"] = getView()?.getPhone()
        map["verifyCode"] = getView()?.getCode()
        request(getRepository().onlineBindCard(getView()?.buildParams(map)!!))
    }

    override fun sendVerifyCode() {
        verifyMode = 0
        if (validateInput()) return
        val map = getParams()
        map["type"] = "3"
        map["mobile"] = getView()?.getPhone()
        map["code"] = getView()?.getCode()
        request(getRepository().sendVerifyCode(getView()?.buildParams(map)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        if (response is VerifyCodeResponse) {
            response.data?.let {
                if (it.code == "0000") getView()?.onVerifyCodeSent(it) else getView()?.onVerifyCodeFailed(it)
            }
        } else if (response is OnlineBindCardResponse) {
            response.data?.let {
                if (it.code == "0000") getView()?.onBindSuccess(it) else getView()?.onBindFail(it)
            }
        }
    }

    /** Shows the first missing input and returns true. */
    private fun validateInput(): Boolean {
        val view = getView() ?: return false
        val msg = when {
            view.getCardNumber().isNullOrBlank() -> "请输入信用卡号"
            view.getPhone().isNullOrBlank() -> "请输入银行卡预留手机号"
            verifyMode == 1 && view.getCode().isNullOrBlank() -> "请输入短信验证码"
            else -> return false
        }
        view.showToast(msg)
        return true
    }
}
