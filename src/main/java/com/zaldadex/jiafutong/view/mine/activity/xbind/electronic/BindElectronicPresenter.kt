/*
 * Each public method builds a map from getParams and the View getters and passes one repository
 * call to request. Answers come back through handleResponse, which picks the callback by response
 * type and by code "0000". The sendingCode flag is the only state. It is written just before each
 * modifyOfficeBindCard request and tells that endpoint's two kinds of answer apart. checkInput
 * guards both the sms request and the binding request.
 */
package com.zaldadex.jiafutong.view.mine.activity.xbind.electronic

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
 * Binds the withdrawal card through modifyOfficeBindCard: smsFlag "1" sends the code and answers a
 * transId, then the card, its bank and area, the photos, the code and that transId bind it.
 */
class BindElectronicPresenter : BasePresenter<BindElectronicContract.View>(), BindElectronicContract.Presenter {
    // true while the sms request is the one awaited, false while the binding is
    private var sendingCode = false

    override fun loadInitialData() {
        // Sends only the common params. The answer is not tied to sendingCode.
        request(getRepository().queryBindCardDetail(getView()?.buildParams(getParams())!!))
    }

    override fun onPhotoTaken() {
        val path = getView()?.getImagePath()
        // Stops with a message when the path is null or empty, and nothing is compressed or sent.
        if (path.isNullOrEmpty()) {
            getView()?.showError("未获取到图片路径")
            return
        }
        val params = getParams()
        try {
            // Any exception while compressing, reading or Base64-encoding goes to the catch, which
            // shows a message and sends nothing.
            val file = File(NewBitmapUtils.compressAndSaveImage(path))
            // Takes the name after the last slash. A path without a slash is used whole, since -1
            // + 1 = 0.
            params["filaname"] = path.substring(path.lastIndexOf("/") + 1)
            params["file"] = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
            // getPictureSlot says which of the five photos this upload fills.
            params["imgName"] = getView()?.getPictureSlot()
            // A detached view throws at the !! inside the try, so the catch handles it.
            request(getRepository().uploadPic(getView()?.buildParams(params)!!))
        } catch (e: Exception) {
            getView()?.showError("图片处理异常,请重新拍照或者选取图片")
        }
    }

    override fun refreshCardFields() {
        val params = getParams()
        // The OCR channel is fixed. Only the type and the status come from the view.
        params["ocrChannel"] = "baidu"
        params["ocrType"] = getView()?.getPickMode()
        params["status"] = getView()?.getBindType()
        request(getRepository().ocrRecognize(getView()?.buildParams(params)!!))
    }

    override fun sendVerifyCode() {
        // checkInput(false) checks only the phone, so the code can be sent before the card is
        // filled in. A true result means a message was shown and nothing is sent.
        if (checkInput(false)) return
        // Set before the request, so the answer goes to onTransIdReceived or
        // onModifyBindCardError.
        sendingCode = true
        val params = getParams()
        // Only the phone goes with this request; the card fields wait for submit.
        params["smsFlag"] = "1"
        params["mobile"] = getView()?.getPhone()
        request(getRepository().modifyOfficeBindCard(getView()?.buildParams(params)!!))
    }

    override fun submit() {
        if (checkInput(true)) return
        // The flag holds one value at a time, so any modifyOfficeBindCard answer that arrives
        // after this line goes to the binding callbacks.
        sendingCode = false
        // checkInput returns false when there is no view, so a detached view throws here.
        val view = getView()!!
        val params = getParams()
        params["smsFlag"] = "0"
        // checkInput does not look at the transId, so it is sent as the view returns it.
        params["transId"] = view.getTransId()
        params["accountNo"] = view.getAccountNo()
        params["mobile"] = view.getPhone()
        params["verifyCode"] = view.getVerifyCode()
        params["name"] = view.getRealName()
        params["certNbr"] = view.getIdNumber()
        params["certStime"] = view.getCertStartTime()
        params["certEtime"] = view.getCertEndTime()
        params["province"] = view.getProvinceCode()
        params["city"] = view.getCityCode()
        params["area"] = view.getCountryCode()
        params["bankCode"] = view.getBankCode()
        params["bankName"] = view.getBankName()
        params["subCode"] = view.getSubBankCode()
        params["subName"] = view.getSubBranchName()
        // These five are the values the View holds for the photos. The image bytes themselves are
        // sent only by onPhotoTaken.
        params["certFace"] = view.getIdFrontPath()
        params["certBack"] = view.getIdBackPath()
        params["certBody"] = view.getHandIdPath()
        params["bankImg"] = view.getBankCardFrontPath()
        params["bankImgBack"] = view.getBankCardBackPath()
        request(getRepository().modifyOfficeBindCard(view.buildParams(params)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is OfficeSprataBindCardDetailResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onBindCardDetailSuccess(it) else getView()?.onBindCardDetailFailure(it)
            }
            is UploadPicResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onUploadPicSuccess(it) else getView()?.onUploadPicFailure(it)
            }
            is AddOnlineOfficeBankcardResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onAddOnlineBankcardSuccess(it) else getView()?.onAddOnlineBankcardFailure(it)
            }
            is SprataModifyOfficeBindCardResponse -> response.data?.let {
                // For example, sendVerifyCode followed by a "0000" answer calls onTransIdReceived,
                // while submit followed by the same code calls onModifyBindCardSuccess.
                if (sendingCode) {
                    if (it.code == "0000") getView()?.onTransIdReceived(it) else getView()?.onModifyBindCardError(it)
                } else {
                    if (it.code == "0000") getView()?.onModifyBindCardSuccess(it) else getView()?.onModifyBindCardFailure(it)
                }
            }
        }
    }

    /** Shows the first missing or wrong input and returns true; the card and the code only count when binding. */
    private fun checkInput(binding: Boolean): Boolean {
        // With no view there is nothing to read, so the check passes.
        val view = getView() ?: return false
        // Only the first failing rule is shown. With binding false, only the two phone rules can
        // fire; for example, a phone of "138" that is not blank fails only if isValidMobile
        // rejects it.
        val msg = when {
            binding && view.getAccountNo().isBlank() -> "请输入银行卡号"
            binding && view.getAreaText().isBlank() -> "请选择开户地"
            binding && view.getBankText().isNullOrBlank() -> "请选择开户行"
            view.getPhone().isBlank() -> "请输入银行预留手机号"
            // Reached only when the phone is not blank.
            !PhoneUtils.isValidMobile(view.getPhone()) -> "手机号码格式错误"
            // Checked last, so card and phone messages come before a missing code.
            binding && view.getVerifyCode().isBlank() -> "请填写短信验证码"
            else -> return false
        }
        view.showError(msg)
        return true
    }
}
