/*
 * Sends three requests for the view: an sms code once the phone passes checkPhone, the bound card
 * details, and the settlement-account update once checkInput passes. checkPhone and checkInput
 * return true after showing a toast, which stops the request. Replies are routed by type to the
 * view's success or error callback, with code "0000" meaning success.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.modify

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.base.VerifyCodeResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.UpdateSprataAccountResponse
import com.zaldadex.jiafutong.utils.PhoneUtils
import com.zaldadex.jiafutong.utils.SPUtils

/**
 * Changes the card as ChangeCardPresenter does: sms code (sendType "2"), the bound details, then
 * updateSettleAccount.
 */
class ModifyCardPresenter : BasePresenter<ModifyCardContract.View>(), ModifyCardContract.Presenter {

    override fun sendVerifyCode() {
        if (checkPhone()) return
        val params = getParams()
        params["phone"] = getView()?.getPhone()
        // The code request sends the number as "phone" with sendType "2", unlike
        // BindCardPresenter's "mobile" and "type".
        params["sendType"] = "2"
        request(getRepository().sendVerifyCode(getView()?.buildParams(params)!!))
    }

    override fun loadDetail() {
        request(getRepository().queryBindCardDetail(getView()?.buildParams(getParams())!!))
    }

    override fun submitModify() {
        if (checkInput()) return
        val view = getView()!!
        val params = getParams()
        params["accountNo"] = view.getAccountNo()
        // Bank, branch and area codes are read from view properties, while the typed fields come
        // through getters.
        params["bankCode"] = view.bankCode
        params["bankName"] = view.bankName
        params["subCode"] = view.subCode
        params["subName"] = view.subName
        params["openProvince"] = view.provinceCode
        params["openCity"] = view.cityCode
        params["area"] = view.countryCode
        params["realName"] = view.getName()
        params["certNo"] = view.getCertNumber()
        params["reservedMobile"] = view.getPhone()
        params["verifyCode"] = view.getVerifyCode()
        // The OEM_UID kept in preferences goes with the update.
        params["oemUid"] = SPUtils.getString("OEM_UID")
        request(getRepository().updateSettleAccount(view.buildParams(params)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is VerifyCodeResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onSendCodeSuccess(it) else getView()?.onSendCodeError(it)
            }
            is OfficeSprataBindCardDetailResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onBindCardDetailLoaded(it) else getView()?.onBindCardDetailError(it)
            }
            is UpdateSprataAccountResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onUpdateAccountSuccess(it) else getView()?.onUpdateAccountError(it)
            }
        }
    }

    /** Shows the first problem with the phone number and returns true. */
    private fun checkPhone(): Boolean {
        val view = getView() ?: return false
        val msg = when {
            // Blank is reported before format, so an empty field never reaches isValidMobile.
            view.getPhone().isBlank() -> "请输入银行预留手机号"
            !PhoneUtils.isValidMobile(view.getPhone()) -> "手机号码格式错误"
            else -> return false
        }
        view.showToast(msg)
        return true
    }

    /** Shows the first missing input of the change and returns true; an area or bank shown as the empty text is not chosen. */
    private fun checkInput(): Boolean {
        val view = getView() ?: return false
        val msg = when {
            view.getAccountNo().isBlank() -> "请输入银行卡号"
            // Shown text equal to the view's empty text means no choice was made; for example, if
            // both read the same placeholder, 请选择开户地 is shown.
            view.getAreaText() == view.getEmptyText() -> "请选择开户地"
            view.getBankText() == view.getEmptyText() -> "请选择开户行"
            view.getVerifyCode().isBlank() -> "请填写短信验证码"
            else -> return checkPhone()
        }
        view.showToast(msg)
        return true
    }
}
