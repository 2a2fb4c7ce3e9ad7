/*
 * Each public method builds one request from the view's values and sends it, and handleResponse
 * routes every reply by type to the view's success or error callback. The step field is shared by
 * the two senders and checkInput. It is set before validation so the checks know whether only the
 * phone matters or the whole form does. A failed check shows one message and stops the request.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.card

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.base.VerifyCodeResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.RealNameAuthResponse
import com.zaldadex.jiafutong.utils.PhoneUtils
import com.zaldadex.jiafutong.utils.SPUtils

/**
 * Real-name card binding, as ReattachCardPresenter does it: an sms code of type "5", then realNameAuth
 * with the card, its bank and area and the code.
 */
class BindCardPresenter : BasePresenter<BindCardContract.View>(), BindCardContract.Presenter {
    // 0: sending the verify code, 1: submitting the card
    private var step = 0

    override fun loadBindCardDetail() {
        request(getRepository().queryBindCardDetail(getView()?.buildParams(getParams())!!))
    }

    override fun sendVerifyCode() {
        // Must be set before checkInput, which reads it; with step 0 only the phone is checked.
        step = 0
        // checkInput returns true once it has shown a message, and then nothing is sent.
        if (checkInput()) return
        val param = getParams()
        param["mobile"] = getView()?.getPhone()
        param["type"] = "5"
        // The OEM_UID kept in preferences goes with the code request.
        param["oemUid"] = SPUtils.getString("OEM_UID")
        request(getRepository().sendVerifyCode(getView()?.buildParams(param)!!))
    }

    override fun submit() {
        step = 1
        if (checkInput()) return
        val param = getParams()
        param["realName"] = getView()?.getName()
        param["certNo"] = getView()?.getIdNumber()
        // The certificate type is fixed to "1"; the number is the one entered.
        param["certType"] = "1"
        param["accountNo"] = getView()?.getAccountNo()
        param["reservedMobile"] = getView()?.getPhone()
        param["verifyCode"] = getView()?.getCode()
        param["openProvince"] = getView()?.getProvinceCode()
        param["openCity"] = getView()?.getCityCode()
        param["area"] = getView()?.getCountryCode()
        param["bankCode"] = getView()?.getBankCode()
        param["bankName"] = getView()?.getBankName()
        param["subCode"] = getView()?.getSubCode()
        param["subName"] = getView()?.getSubName()
        request(getRepository().realNameAuth(getView()?.buildParams(param)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is OfficeSprataBindCardDetailResponse -> response.data?.let {
                if (it.code == "0000") getView()?.showVerifyResult(it) else getView()?.onBindCardDetailError(it)
            }
            is VerifyCodeResponse -> response.data?.let {
                if (it.code == "0000") getView()?.showVerifyCode(it) else getView()?.onVerifyCodeError(it)
            }
            is RealNameAuthResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onRealNameAuthSuccess(it) else getView()?.onRequestError(it.msg ?: "")
            }
        }
    }

    /** Shows the first missing or wrong input and returns true; the code and the card only count when submitting. */
    private fun checkInput(): Boolean {
        val view = getView() ?: return false
        // Checks run in order and the first match wins. Example: on submit with a name but no ID
        // number the message is 请输入身份证号. On sendVerifyCode the step-1 checks are skipped, so only
        // the phone lines can match.
        val msg = when {
            step == 1 && view.getName().isBlank() -> "请输入真实姓名"
            step == 1 && view.getIdNumber().isBlank() -> "请输入身份证号"
            step == 1 && view.getAccountNo().isBlank() -> "请输入银行卡号"
            step == 1 && view.getArea().isBlank() -> "请选择开户地"
            step == 1 && view.getBank().isNullOrBlank() -> "请选择开户行"
            view.getPhone().isBlank() -> "请输入银行预留手机号"
            !PhoneUtils.isValidMobile(view.getPhone()) -> "手机号码格式错误"
            // Placed after the phone checks, so an invalid phone is reported before a missing
            // code.
            step == 1 && view.getCode().isBlank() -> "请填写短信验证码"
            else -> return false
        }
        view.showError(msg)
        return true
    }
}
