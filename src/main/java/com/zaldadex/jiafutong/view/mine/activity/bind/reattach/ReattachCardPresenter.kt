/*
 * Drives the card re-binding form in two actions: sendVerifyCode and submit each first set step,
 * then stop if checkInput rejects the mobile, then fill a map from getParams with the view's form
 * values and pass it through the view's buildParams to request. handleResponse routes the reply by
 * its type, and by whether its code is "0000", to the view's matching success or failure callback.
 * Both actions need an attached view.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.reattach

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.base.VerifyCodeResponse
import com.zaldadex.jiafutong.model.data.mine.RealNameAuthResponse
import com.zaldadex.jiafutong.utils.PhoneUtils
import com.zaldadex.jiafutong.utils.SPUtils

class ReattachCardPresenter : BasePresenter<ReattachCardContract.View>(), ReattachCardContract.Presenter {
    // 0: sending the verify code, 1: submitting the card
    var step: Int = 0

    override fun submit() {
        step = 1
        // checkInput returns true after it has shown a prompt for a blank or malformed mobile.
        // Submit then ends here and sends nothing.
        if (checkInput()) return
        val param = getParams()
        param["province"] = getView()?.getProvince()
        param["city"] = getView()?.getCity()
        param["area"] = getView()?.getArea()
        param["officeName"] = ""
        param["officeAddr"] = getView()?.getOfficeAddr()
        param["verifyCode"] = getView()?.getVerifyCode()
        param["certType"] = "1"
        param["certDate"] = ""
        param["email"] = ""
        param["openProvince"] = ""
        param["openCity"] = ""
        param["bankCode"] = getView()?.getBankCode()
        param["subCode"] = getView()?.getSubCode()
        param["accountNo"] = getView()?.getAccountNo()
        param["reservedMobile"] = getView()?.getMobile()
        param["bankName"] = getView()?.getBankName()
        param["subName"] = getView()?.getSubName()
        // With no view attached, buildParams is never called and the !! throws before any request
        // is made.
        request(getRepository().realNameAuth(getView()?.buildParams(param)!!))
    }

    override fun sendVerifyCode() {
        step = 0
        if (checkInput()) return
        val param = getParams()
        param["mobile"] = getView()?.getMobile()
        param["type"] = "5"
        param["oemUid"] = SPUtils.getString("OEM_UID")
        // Same precondition as in submit: a detached view makes the !! throw.
        request(getRepository().sendVerifyCode(getView()?.buildParams(param)!!))
    }

    /**
     * Dispatches on the runtime type. Other response types, and a null data, are ignored without a
     * callback. A verify-code failure passes the whole data object, while an auth failure passes
     * only its msg.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        if (response is VerifyCodeResponse) {
            val data = response.data
            data?.let {
                if (data.code == "0000") {
                    getView()?.onVerifyCodeSuccess(it)
                } else {
                    getView()?.onVerifyCodeFail(it)
                }
            }
        } else if (response is RealNameAuthResponse) {
            val data = response.data
            data?.let {
                if (data.code == "0000") {
                    getView()?.onRealNameAuthSuccess(it)
                } else {
                    getView()?.onRealNameAuthFail(it.msg)
                }
            }
        }
    }

    /**
     * Returns true to mean "stop". The blank check runs first, so isValidMobile only sees
     * non-blank input. With no view attached it returns false and the caller goes on.
     */
    private fun checkInput(): Boolean {
        getView()?.let {
            if (isMobileEmpty(it.getMobile())) return true
            if (!PhoneUtils.isValidMobile(it.getMobile())) {
                it.showMessage("手机号码格式错误")
                return true
            }
            when (step) {
                0 -> {
                }
                1 -> {
                }
                else -> {
                }
            }
        }
        return false
    }

    /** Shows a prompt and returns true when no mobile is given. */
    private fun isMobileEmpty(mobile: String?): Boolean {
        if (mobile.isNullOrBlank()) getView()?.showMessage("请输入银行预留手机号")
        return mobile.isNullOrBlank()
    }
}
