/*
 * Validates the add-card form, builds request parameter maps from the view's getters and runs one
 * of four repository calls through request(). handleResponse then routes each typed reply back to
 * the matching view callback. The fields cardType and codeMode are shared state: each entry point
 * that validates sets both first, because validateInput reads them to decide which checks apply.
 * queryBindCardDetail and queryBankByCardNo skip validation entirely.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.add

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.base.VerifyCodeResponse
import com.zaldadex.jiafutong.model.data.mine.BankResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.utils.PhoneUtils
import com.zaldadex.jiafutong.utils.RegexUtil

class AddCardBagPresenter: BasePresenter<AddCardBagContract.View>(), AddCardBagContract.Presenter {

    /**
     * Set from the caller's type on each verify-code or submit call. "1" skips the open-area
     * check; any other value keeps it, including "null" from a null type.
     */
    var cardType : String = "0"
    // "1" while submitting, so the SMS code is validated as well
    var codeMode: String = "0"

    override fun requestVerifyCode(type: String?) {
        cardType = type.toString()
        // Reset to "0" so the verification-code field is not required when only asking for a code
        // to be sent.
        codeMode = "0"
        if (validateInput()) {
            return
        }
        // Only the phone number and a fixed type are added; the other validated fields are checked
        // but not sent with this request.
        val map = getParams()
        map.put("mobile",getView()?.getPhoneNumber())
        map.put("type","12")
        val task = getRepository().sendVerifyCode(getView()?.buildParams(map)!!)
        request(task)
    }

    override fun submitBindCard(type: String?) {
        cardType = type.toString()
        codeMode = "1"
        if (validateInput()) {
            return
        }
        // Every form value is read again at submission time, so edits made after the code was
        // requested are what gets sent.
        val map = getParams()
        map.put("accountName",getView()?.getAccountName())
        map.put("certNumber",getView()?.getCertNumber())
        map.put("cardNumber",getView()?.getCardNumber())
        map.put("bankProvince",getView()?.getBankProvince())
        map.put("bankCity",getView()?.getBankCity())
        map.put("bankCounty",getView()?.getBankCounty())
        map.put("phoneNumber",getView()?.getPhoneNumber())
        map.put("verifyCode",getView()?.getVerifyCode())
        map.put("bankCode",getView()?.getBankCode())
        map.put("bankName",getView()?.getBankName())
        map.put("subCode",getView()?.getBranchId())
        map.put("subName",getView()?.getCardType())
        val task = getRepository().addOnlineOfficeBankcard(getView()?.buildParams(map)!!)
        request(task)
    }

    override fun queryBindCardDetail() {
        val task = getRepository().queryBindCardDetail(getView()?.buildParams(getParams())!!)
        request(task)
    }

    override fun queryBankByCardNo() {
        val map = getParams()
        map.put("bankCardNo",getView()?.getCardNumber())
        val task = getRepository().queryBank(getView()?.buildParams(map)!!)
        request(task)
    }

    /**
     * Dispatches by reply class. A reply whose data is null triggers no callback, and any other
     * BaseResponse subtype is ignored.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when(response){
            is OfficeSprataBindCardDetailResponse -> {
                val info = response.data
                info?.let{
                    // Only the exact string "0000" counts as success; every other code, including
                    // null, goes to the error callback.
                    if ("0000" == it.code) {
                        getView()?.onBindCardDetailSuccess(it)
                    } else {
                        getView()?.onBindCardDetailError(it)
                    }
                }
            }
            is AddOnlineOfficeBankcardResponse -> {
                val info = response.data
                info?.let{
                    if ("0000" == it.code) {
                        getView()?.onOnlineBankcardSuccess(it)
                    } else {
                        getView()?.onOnlineBankcardError(it)
                    }
                }
            }
            is VerifyCodeResponse -> {
                val info = response.data
                info?.let{
                    if ("0000" == it.code) {
                        getView()?.onVerifyCodeSuccess(it)
                    } else {
                        getView()?.onVerifyCodeError(it)
                    }
                }
            }
            is BankResponse -> {
                val info = response.data
                info?.let{
                    if ("0000" == it.code) {
                        getView()?.onBankSuccess(it)
                    } else {
                        getView()?.onBankError(it)
                    }
                }
            }
        }
    }

    // Returns true after showing a message when an input is missing or invalid
    private fun validateInput(): Boolean {
        // Checks run in order and only the first failing one shows its message. For example, a
        // blank card number with a valid ID number shows the card-number prompt and stops there.
        val view = getView() ?: return false
        when {
            view.getAccountName().isNullOrBlank() -> {
                view.showToast("请输入真实姓名")
            }
            view.getCertNumber().isNullOrBlank() -> {
                view.showToast("请输入身份证号")
            }
            !RegexUtil.isIdCard(view.getCertNumber()) -> {
                view.showToast("请输入合法的身份证号")
            }
            view.getCardNumber().isNullOrBlank() -> {
                view.showToast("请输入银行卡号")
            }
            cardType != "1" && view.getOpenArea().isNullOrBlank() -> {
                view.showToast("请选择开户地")
            }
            view.getBankBranch().isNullOrBlank() -> {
                view.showToast("请选择开户行")
            }
            view.getPhoneNumber().isNullOrBlank() -> {
                view.showToast("请输入银行预留手机号")
            }
            // Length is checked before PhoneUtils.isValidMobile, so a 10-digit number gets the
            // length message rather than the format one.
            view.getPhoneNumber().length != 11 -> {
                view.showToast("请输入正确的银行预留手机号")
            }
            !PhoneUtils.isValidMobile(view.getPhoneNumber()) -> {
                view.showToast("手机号码格式错误")
            }
            codeMode == "1" && view.getVerifyCode().isNullOrBlank() -> {
                view.showToast("请填写短信验证码")
            }
            // Codes shorter than six characters are rejected only in submit mode; longer codes
            // pass this check.
            codeMode == "1" && view.getVerifyCode().length < 6 -> {
                view.showToast("请输入正确的短信验证码")
            }
            else -> {
                return false
            }
        }
        return true
    }
}
