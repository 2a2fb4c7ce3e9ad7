/*
 * Each method builds a map from getParams and the View getters and passes one repository call to
 * request. handleResponse turns each answer into a view callback by response type and code "0000".
 * The awaiting field holds one of three constants, written just before each queryOpenStatus and
 * modifyOfficeBindCard request. It decides which callback pair a
 * SprataModifyOfficeBindCardResponse reaches. cardParams supplies the shared card fields to both
 * change paths, and checkInput guards them with rules that depend on the path.
 */
package com.zaldadex.jiafutong.view.mine.activity.xbind.modify

import android.util.Base64
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.SprataModifyOfficeBindCardResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.utils.NewBitmapUtils
import com.zaldadex.jiafutong.utils.PhoneUtils
import java.io.File

/**
 * Changes the withdrawal card as BindElectronicPresenter binds it: queryOpenStatus tells whether an
 * sms code is needed, modifyOfficeBindCard with smsFlag "1" sends it (a transId comes back), and
 * modifyOfficeBindCard with the card, the code and the transId changes the card.
 */
class XModifyCardPresenter : BasePresenter<XModifyCardContract.View>(), XModifyCardContract.Presenter {
    // which modifyOfficeBindCard / queryOpenStatus answer is awaited
    private var awaiting = OPEN_STATUS

    override fun queryOpenStatus() {
        // Set before the request, so its answer goes to the open-status callbacks. Only the
        // account number is sent.
        awaiting = OPEN_STATUS
        val params = getParams()
        params["accountNo"] = getView()?.getAccountNo()
        request(getRepository().queryOpenStatus(getView()?.buildParams(params)!!))
    }

    override fun queryBindCardDetail() {
        // Does not change awaiting; its answer is matched by response type alone.
        request(getRepository().queryBindCardDetail(getView()?.buildParams(getParams())!!))
    }

    override fun saveOcrResult() {
        val params = getParams()
        // A fixed OCR channel; the type and status come from the view.
        params["ocrChannel"] = "baidu"
        params["ocrType"] = getView()?.getOcrType()
        params["status"] = getView()?.getBindTypeValue()
        request(getRepository().ocrRecognize(getView()?.buildParams(params)!!))
    }

    override fun uploadPic() {
        val path = getView()?.getPhotoPath()
        // A missing path ends with a toast before any compression.
        if (path.isNullOrEmpty()) {
            getView()?.showToast("未获取到图片路径")
            return
        }
        val params = getParams()
        try {
            // Compressing, reading or encoding errors are caught below, and the user is asked to
            // retake or re-pick the photo.
            val file = File(NewBitmapUtils.compressAndSaveImage(path))
            // For example, "/x/y/card.jpg" gives "card.jpg"; a bare name without a slash stays
            // whole.
            params["filaname"] = path.substring(path.lastIndexOf("/") + 1)
            params["file"] = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
            // The side returned by getBankCardSide labels which card photo this is.
            params["imgName"] = getView()?.getBankCardSide()
            request(getRepository().uploadPic(getView()?.buildParams(params)!!))
        } catch (e: Exception) {
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    /** sms: send the code for the change; otherwise change the card without a code. */
    override fun submitModify(sms: Boolean) {
        // With sms true, card is false, so only the phone rules apply. With sms false the card
        // fields are checked but the code is not. For example, submitModify(true) with a blank
        // card number is still sent.
        if (checkInput(!sms, false)) return
        // Both smsFlag values carry the full card fields.
        val params = cardParams()
        if (sms) {
            awaiting = SMS
            params["smsFlag"] = "1"
        } else {
            awaiting = MODIFY
            params["smsFlag"] = "0"
        }
        request(getRepository().modifyOfficeBindCard(getView()?.buildParams(params)!!))
    }

    override fun confirmModifyWithCode() {
        // Every rule applies here, including a non-blank sms code.
        if (checkInput(true, true)) return
        // The same value as the no-code path, so both reach onModifyCardSuccess or
        // onModifyCardFail.
        awaiting = MODIFY
        val params = cardParams()
        params["smsFlag"] = "0"
        params["verifyCode"] = getView()?.getSmsCode()
        params["transId"] = getView()?.getTransId()
        request(getRepository().modifyOfficeBindCard(getView()?.buildParams(params)!!))
    }

    private fun cardParams(): MutableMap<String, String?> {
        // Throws if the view is detached. Callers reach this only after checkInput, which passes
        // when there is no view.
        val view = getView()!!
        val params = getParams()
        params["accountNo"] = view.getAccountNo()
        params["mobile"] = view.getPhone()
        params["name"] = view.getAccountName()
        params["certNbr"] = view.getCertNbr()
        params["province"] = view.getProvinceCode()
        params["city"] = view.getCityCode()
        params["area"] = view.getCountryCode()
        params["bankCode"] = view.getBankCode()
        params["bankName"] = view.getBankName()
        params["subCode"] = view.getSubBankCode()
        params["subName"] = view.getSubBankName()
        params["bankImg"] = view.getBankCardFrontPath()
        params["bankImgBack"] = view.getBankCardBackPath()
        return params
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is OfficeSprataBindCardDetailResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onQueryDetailSuccess(it) else getView()?.onQueryDetailFail(it)
            }
            is UploadPicResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onUploadPicSuccess(it) else getView()?.onUploadPicFail(it)
            }
            is AddOnlineOfficeBankcardResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onSaveOcrResult(it) else getView()?.onSaveOcrResultFail(it)
            }
            is SprataModifyOfficeBindCardResponse -> response.data?.let {
                // Null data skips all of this.
                val ok = it.code == "0000"
                // Any value other than OPEN_STATUS or SMS is treated as MODIFY. For example, after
                // submitModify(true) a "0000" answer calls onSendSmsSuccess, and after
                // confirmModifyWithCode it calls onModifyCardSuccess.
                when (awaiting) {
                    OPEN_STATUS -> if (ok) getView()?.onOpenStatusSuccess(it) else getView()?.onOpenStatusFail(it)
                    SMS -> if (ok) getView()?.onSendSmsSuccess(it) else getView()?.onSendSmsFail(it)
                    else -> if (ok) getView()?.onModifyCardSuccess(it) else getView()?.onModifyCardFail(it)
                }
            }
        }
    }

    /** Shows the first missing or wrong input and returns true; sending the code needs only the phone. */
    private fun checkInput(card: Boolean, withCode: Boolean): Boolean {
        // No view means nothing to check, so the request goes ahead.
        val view = getView() ?: return false
        // Only the first failing rule produces a toast. The two phone rules apply on every path.
        val msg = when {
            card && view.getAccountNo().isBlank() -> "请输入银行卡号"
            card && view.getAreaText().isBlank() -> "请选择开户地"
            card && view.getBankText().isBlank() -> "请选择开户行"
            view.getPhone().isBlank() -> "请输入银行预留手机号"
            !PhoneUtils.isValidMobile(view.getPhone()) -> "手机号码格式错误"
            withCode && view.getSmsCode().isBlank() -> "请填写短信验证码"
            else -> return false
        }
        view.showToast(msg)
        return true
    }

    /**
     * The values awaiting can take. Only the fact that they differ matters here.
     */
    companion object {
        private const val OPEN_STATUS = 0
        private const val SMS = 1
        private const val MODIFY = 2
    }
}
