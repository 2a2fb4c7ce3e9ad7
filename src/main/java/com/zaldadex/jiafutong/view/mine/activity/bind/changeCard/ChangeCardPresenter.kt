/*
 * Presenter for a bank-card change screen. It reads form values from the view, checks them, adds
 * them to the map from getParams(), and sends them through the repository with request(). Replies
 * come back to handleResponse, which picks the view callback by the reply type and by whether its
 * code is "0000". Two fields carry state between calls: verifyMode and imageRequired.
 * submitCardChange sets both before validateCardInfo reads them. A photo upload compresses the
 * chosen image and Base64-encodes the copy before sending it.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.changeCard

import android.util.Base64

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.base.VerifyCodeResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.UpdateSprataAccountResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.utils.NewBitmapUtils
import com.zaldadex.jiafutong.utils.PhoneUtils
import com.zaldadex.jiafutong.utils.SPUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException

class ChangeCardPresenter : BasePresenter<ChangeCardContract.View>(), ChangeCardContract.Presenter {
    // "0" while sending the SMS code, "1" while submitting the card change
    private var verifyMode = "0"
    /**
     * Decides whether validateCardInfo also requires the front and back card photos;
     * submitCardChange overwrites it on every call.
     */
    private var imageRequired = false

    fun setVerifyMode(mode: String) {
        verifyMode = mode
    }

    fun getVerifyMode() = verifyMode

    override fun submitOcrInfo() {
        val params = getParams()
        // ocrChannel is a fixed value; only ocrType and status come from the view.
        params["ocrChannel"] = "baidu"
        params["ocrType"] = getView()?.getOcrMode()
        params["status"] = getView()?.getOcrStatus()
        request(getRepository().ocrRecognize(getView()?.buildParams(params)!!))
    }

    override fun sendVerifyCode() {
        verifyMode="0"
        // validatePhone returns true when a check fails, so a bad number stops the request after
        // the view shows the error.
        if (validatePhone()) return

        val params = getParams()
        params["phone"] = getView()?.getReservedMobile()
        // sendType is a fixed value sent with every code request from this screen.
        params["sendType"] = "2"

        request(getRepository().sendVerifyCode(getView()?.buildParams(params)!!))
    }

    override fun queryBankCardInfo() {
        request(getRepository().queryBindCardDetail(getView()?.buildParams(getParams())!!))
    }

    override fun uploadBankCardPhoto() {
        // A null path and an empty path both end with the same toast and no request.
        val path = getView()?.getImagePathValue() ?: let {
            getView()?.showToast("未获取到图片路径")
            return
        }

        if (path.isEmpty()) {
            getView()?.showToast("未获取到图片路径")
            return
        }

        val params = getParams()
        try {
            // The compressed copy at tempPath is what gets encoded, while the file name sent below
            // comes from the original path.
            val tempPath = NewBitmapUtils.compressAndSaveImage(path)
            // A null result from encodeFileToBase64 is turned into an exception so the catch below
            // shows the retry toast.
            val base64 = encodeFileToBase64(File(tempPath)) ?: throw IOException("image encode failed")
            // Keeps the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg"; with no
            // slash, lastIndexOf is -1 and the whole path is kept.
            val filename = path.substring(path.lastIndexOf("/") + 1)
            params["filaname"] = filename
            params["file"] = base64
            params["imgName"] = getView()?.getPhotoTypeValue()
            request(getRepository().uploadPic(getView()?.buildParams(params)!!))
        } catch (e: Exception) {
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    fun setImageRequired(required: Boolean) {
        imageRequired = required
    }

    fun isImageRequired() = imageRequired

    override fun submitCardChange(isImageRequired: Boolean) {
        // The flag must be stored before validation, because validateCardInfo reads the field, not
        // this parameter.
        this.imageRequired = isImageRequired
        // Because verifyMode is set to "1" just before validation, the SMS code checks always run
        // on submit.
        verifyMode="1"
        if (validateCardInfo()) return

        val params = getParams()
        params["accountNo"] = getView()?.getAccountNo()
        params["bankCode"] = getView()?.getBankCodeValue()
        params["bankName"] = getView()?.getBankNameValue()
        params["certNo"] = getView()?.getCertNo()
        // oemUid is read from stored preferences, not from the view.
        params["oemUid"] = SPUtils.getString("OEM_UID")
        params["openCity"] = getView()?.getCityCode()
        params["openProvince"] = getView()?.getProvinceCode()
        params["area"] = getView()?.getAreaCode()
        params["realName"] = getView()?.getUserName()
        params["reservedMobile"] = getView()?.getReservedMobile()
        params["subCode"] = getView()?.getSubCodeValue()
        params["subName"] = getView()?.getSubNameValue()
        params["verifyCode"] = getView()?.getVerifyCode()
        params["bankImg"] = getView()?.getBankImg()
        params["bankImgBack"] = getView()?.getBankImgBack()

        request(getRepository().updateSettleAccount(getView()?.buildParams(params)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        // In each branch a null data payload is dropped with no callback. Code "0000" goes to the
        // success callback and any other code goes to the failure callback.
        when (response) {
            is VerifyCodeResponse -> {
                val data = response.data as VerifyCodeInfo?
                data ?: return
                if (data.code == "0000") getView()?.onSendCodeSuccess(data) else getView()?.onSendCodeFail(data)
            }

            is OfficeSprataBindCardDetailResponse -> {
                val data = response.data as OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo?
                data ?: return
                if (data.code == "0000") getView()?.onBindCardDetailSuccess(data) else getView()?.onBindCardDetailFail(data)
            }

            is UploadPicResponse -> {
                val data = response.data as UploadPicResponse.UploadPicInfo?
                data ?: return
                if (data.code == "0000") getView()?.onUploadPicSuccess(data) else getView()?.onUploadPicFail(data)
            }

            is UpdateSprataAccountResponse -> {
                val data = response.data as UpdateSprataAccountResponse.UpdateSprataAccountInfo?
                data ?: return
                if (data.code == "0000") getView()?.onUpdateAccountSuccess(data) else getView()?.onUpdateAccountFail(data)
            }

            is AddOnlineOfficeBankcardResponse -> {
                val data = response.data as AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo?
                data ?: return
                if (data.code == "0000") getView()?.onSaveOcrResultSuccess(data) else getView()?.onSaveOcrResultFail(data)
            }
        }
    }

    /**
     * Returns true on the first failed check, after showing its message. The checks run in order:
     * blank, not 11 characters, then rejected by PhoneUtils. If there is no view, it returns
     * false.
     */
    private fun validatePhone(): Boolean {
        getView()?.let {
            if (it.getReservedMobile().isNullOrBlank()) {
                it.showError("请输入银行预留手机号")
                return true
            }
            if (it.getReservedMobile()?.length != 11) {
                it.showError("请输入正确的银行预留手机号")
                return true
            }
            if (!PhoneUtils.isValidMobile(it.getReservedMobile())) {
                it.showError("手机号码格式错误")
                return true
            }
        }
        return false
    }

    /**
     * Same true-means-invalid contract as validatePhone. The checks run in order: card number,
     * area, bank, then the SMS code (when verifyMode is "1"), then both photos (when
     * imageRequired); only the first failure is reported.
     */
    private fun validateCardInfo(): Boolean {
        getView()?.let {
            if (it.getAccountNo().isNullOrBlank()) {
                it.showError("请输入银行卡号")
                return true
            }
            if (it.getAreaText().isNullOrBlank()) {
                it.showError("请选择开户地")
                return true
            }
            if (it.getBankText().isNullOrBlank()) {
                it.showError("请选择开户行")
                return true
            }
            if (verifyMode == "1") {
                if (it.getVerifyCode().isNullOrBlank()) {
                    it.showError("请填写短信验证码")
                    return true
                }
                // A code shorter than 6 characters is rejected; longer codes pass this check.
                if (it.getVerifyCode().length < 6) {
                    it.showError("请输入正确的短信验证码")
                    return true
                }
            }
            if (imageRequired) {
                if (it.getBankImg().isNullOrBlank()) {
                    it.showError("请上传银行卡正面照片")
                    return true
                }
                if (it.getBankImgBack().isNullOrBlank()) {
                    it.showError("请上传银行卡反面照片")
                    return true
                }
            }
        }
        return false
    }

    /**
     * Sizes the buffer from available() and fills it with one read call. Any exception is printed
     * and null is returned, which uploadBankCardPhoto treats as a failure.
     */
    fun encodeFileToBase64(path: File): String? {
        var fis: FileInputStream? = null
        var base64: String? = null
        try {
            fis = FileInputStream(path)
            val buffer = ByteArray(fis.available())
            fis.read(buffer)
            // NO_WRAP keeps the Base64 text on one line with no line breaks inserted.
            base64 = Base64.encodeToString(buffer, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The stream is closed in finally, so it is released whether the read succeeded or
            // threw.
            try {
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return base64
    }
}
