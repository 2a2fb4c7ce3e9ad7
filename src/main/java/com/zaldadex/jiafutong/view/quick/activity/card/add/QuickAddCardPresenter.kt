/*
 * Reads the card-binding form from the view and checks it. It then sends either an SMS code
 * request or a bind request through the repository. Replies come back in handleResponse and go to
 * the view by response type and by whether the result code is "0000". Both entry points set
 * verifyMode before validating, because validateInput reads it to decide whether the SMS code is
 * required.
 */
package com.zaldadex.jiafutong.view.quick.activity.card.add

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.base.VerifyCodeResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardResponse
import com.zaldadex.jiafutong.view.quick.activity.card.bind.QuickBindCardContract

class QuickAddCardPresenter : BasePresenter<QuickBindCardContract.View>(), QuickBindCardContract.Presenter {

    // 1 while binding the card, which also requires the SMS code; 0 while requesting the code
    private var verifyMode = 0

    /**
     * Sets bind mode first so that validation also demands the SMS code, and stops after the first
     * toast if any field is blank.
     */
    override fun bindCard() {
        verifyMode = 1
        if (validateInput()) {
            return
        }
        val map = getParams()
        map["accountNo"] = getView()?.getCardNumber()
        map["reservedMobile"] = getView()?.getPhone()
        map["verifyCode"] = getView()?.getCode()
        request(getRepository().onlineBindCard(getView()?.buildParams(map)!!))
    }

    /**
     * The card number is still required here, because validateInput checks it in both modes.
     */
    override fun sendVerifyCode() {
        verifyMode = 0
        if (validateInput()) {
            return
        }
        val map = getParams()
        map["type"] = "3"
        map["mobile"] = getView()?.getPhone()
        map["code"] = getView()?.getCode()
        request(getRepository().sendVerifyCode(getView()?.buildParams(map)!!))
    }

    /**
     * A response whose data is null is dropped silently, and any code other than "0000" goes to
     * the failure callback; other response types are ignored.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        if (response is VerifyCodeResponse) {
            response.data?.let {
                when {
                    it.code == "0000" -> getView()?.onVerifyCodeSent(it)
                    else -> getView()?.onVerifyCodeFailed(it)
                }
            }
        } else if (response is OnlineBindCardResponse) {
            response.data?.let {
                when {
                    it.code == "0000" -> getView()?.onBindSuccess(it)
                    else -> getView()?.onBindFail(it)
                }
            }
        }
    }

    /**
     * Returns true when input is missing, so callers return early. The checks run card, then
     * phone, then code, and only the first blank field is reported. With no attached view it
     * returns false.
     */
    private fun validateInput(): Boolean {
        getView()?.let {
            when {
                it.getCardNumber().isNullOrBlank() -> {
                    it.showMessage("请输入信用卡号")
                    return true
                }
                it.getPhone().isNullOrBlank() -> {
                    it.showMessage("请输入银行卡预留手机号")
                    return true
                }
                verifyMode == 1 && it.getCode().isNullOrBlank() -> {
                    it.showMessage("请输入短信验证码")
                    return true
                }
                else -> {
                }
            }
        }
        return false
    }
}
