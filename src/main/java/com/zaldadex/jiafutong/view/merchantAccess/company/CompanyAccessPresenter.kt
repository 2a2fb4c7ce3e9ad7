/*
 * Carries out the company merchant access flow: OCR, photo upload, merchant status, account
 * real-name lookup and final submission. Each action takes the base map from getParams, adds
 * values read from the attached view, wraps it with the view's buildParams and passes the
 * repository result to request. handleResponse, the BasePresenter override, routes responses by
 * their class to the view callbacks. Within each branch, code "0000" chooses the success callback.
 */
package com.zaldadex.jiafutong.view.merchantAccess.company

import android.util.Base64
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccessResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.utils.NewBitmapUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class CompanyAccessPresenter : BasePresenter<CompanyAccessContract.View>(), CompanyAccessContract.Presenter {

    /**
     * Besides the base params, this sends only the fixed channel, the OCR type and the status. It
     * sends no image data.
     */
    override fun recognizeOcr() {
        val map = getParams()
        map["ocrChannel"] = "baidu"
        map["ocrType"] = getView()?.ocrType()
        map["status"] = getView()?.status()
        // This needs an attached view: the !! throws if getView() is null, and the same holds for
        // every request in this class.
        val disposable = getRepository().ocrRecognize(getView()?.buildParams(map)!!)
        request(disposable)
    }

    override fun submit() {
        // validateInput returns true when a field is missing, and a toast has already been shown
        // in that case. When no view is attached it returns false, so control goes on to the
        // request.
        if (validateInput()) return
        val map = getParams()
        map["certFace"] = getView()?.idFrontPhoto()
        map["certBack"] = getView()?.idBackPhoto()
        map["certBody"] = getView()?.idHandheldPhoto()
        map["bankImg"] = getView()?.bankCardFrontPhoto()
        map["bankImgBack"] = getView()?.bankCardBackPhoto()
        map["busiLicPho"] = getView()?.businessLicensePhoto()
        map["busiLicHoldPho"] = getView()?.businessLicenseHoldPhoto()
        map["busiDoorPho"] = getView()?.doorPhoto()
        map["busiPlacePho"] = getView()?.placePhoto()
        map["busiCashierPho"] = getView()?.cashierPhoto()
        map["busiOtherPho"] = getView()?.otherPhoto()
        // Merchant type and certificate type are always sent as "1", whatever the form holds.
        map["merType"] = "1"
        map["custName"] = getView()?.merchantName()
        map["organizCode"] = getView()?.businessLicenseNo()
        map["busiStime"] = getView()?.businessStartTime()
        map["busiEtime"] = getView()?.businessEndTime()
        map["busiMccCode"] = getView()?.businessMccCode()
        map["province"] = getView()?.province()
        map["city"] = getView()?.city()
        map["area"] = getView()?.area()
        map["officeAddr"] = getView()?.address()
        map["certStime"] = getView()?.certStartTime()
        // certEndTime is read twice here. The value 长期 becomes a fixed far-future date, and any
        // other value, including null, is passed through unchanged.
        if (getView()?.certEndTime() == "长期") {
            map["certEtime"] = "2099-12-31"
        } else {
            map["certEtime"] = getView()?.certEndTime()
        }
        map["certType"] = "1"
        map["accountNo"] = getView()?.accountNo()

        val disposable = getRepository().companyAccess(getView()?.buildParams(map)!!)
        request(disposable)
    }

    /**
     * Compresses the chosen image, encodes it as Base64 and uploads it with its file name and the
     * view's image name. Any failure along the way ends in the retry toast and sends no request.
     */
    override fun uploadPicture() {
        val picturePath = getView()?.picturePath()
        if (picturePath.isNullOrEmpty()) {
            getView()?.showToast("未获取到图片路径")
            return
        }
        val map = getParams()

        try {
            // Only the compressed copy is encoded, but the name sent comes from the original path.
            val newPicturePath = NewBitmapUtils.compressAndSaveImage(picturePath)
            val imageFile = File(newPicturePath)

            // A null encoding is turned into an exception so that it reaches the same catch. That
            // catch also absorbs failures in compression and the null check on buildParams.
            val imageBase64 = encodeFileToBase64(imageFile) ?: throw IOException()
            // The name is taken from the part after the last slash, so "/sdcard/DCIM/a.jpg" gives
            // "a.jpg". A path with no slash gives lastIndexOf -1 plus 1, which is 0, so the whole
            // path is used.
            val filaName = picturePath!!.substring(
                picturePath.lastIndexOf("/") + 1
            )
            map["filaname"] = filaName
            map["file"] = imageBase64
            map["imgName"] = getView()?.imageName()
            val disposable = getRepository().uploadPic(getView()?.buildParams(map)!!)
            request(disposable)
        } catch (e: Exception) {
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    override fun queryMerchantStatus() {
        val map = getParams()
        val disposable = getRepository().queryMerchantStatus(getView()?.buildParams(map)!!)
        request(disposable)
    }

    override fun queryAccountRealName() {
        val map = getParams()
        val disposable = getRepository().getRealNameInfo(getView()?.buildParams(map)!!)
        request(disposable)
    }

    /**
     * A response whose data is null is ignored, and no callback fires. Any response type not
     * matched here is also ignored.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is CompanyAccessResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showCompanyAccess(data)
                        }
                        else -> {
                            // Only the message is passed on here, while the upload, status and
                            // bankcard errors pass the whole data object.
                            getView()?.showCompanyAccessError(data.msg)
                        }
                    }
                }
            }
            is UploadPicResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showUploadPic(data)
                        }
                        else -> getView()?.showUploadPicError(data)
                    }
                }
            }
            is MerchantStatusResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> getView()?.showMerchantStatus(data)
                        else -> getView()?.showMerchantStatusError(data)
                    }
                }
            }
            is CompanyAccountRealNameResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showRealName(data)
                        }
                        else ->
                            getView()?.showRealNameError(data.msg)
                    }
                }
            }
            is AddOnlineOfficeBankcardResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showBankcard(data)
                        }
                        else ->
                            getView()?.showBankcardError(data)
                    }
                }
            }

        }
    }


    /**
     * Reads as many bytes as available() reports with a single read call, then encodes them with
     * NO_WRAP, so the result has no line breaks. Any exception is printed and leaves the result
     * null, which callers must treat as a failure.
     */
    fun encodeFileToBase64(path: File): String? {

        var inputStream: InputStream? = null//读取文件内容的
        var data: ByteArray? = null
        var encode: String? = null
        try {
            inputStream = FileInputStream(path)
            data = ByteArray(inputStream.available())//inputStream.available()返回文件的字节长度
            inputStream.read(data) //读取文件中的内容到data字节数组中
            encode = Base64.encodeToString(data, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()

        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return encode
    }

    /**
     * Returns true when input is invalid, which is the reverse of a usual validity flag. The
     * checks run in the order shown and stop at the first null or blank value, so only one toast
     * appears per attempt. Only province is checked among the location parts, so city, area, the
     * business end date and the optional photos can be empty.
     */
    fun validateInput(): Boolean {
        if (getView() == null) return false
        val payer = getView()!!.accountNo()
        if (payer.isNullOrBlank()) {
            getView()!!.showToast("未获取到结算卡号")
            return true
        }
        val companyName = getView()!!.merchantName()
        if (companyName.isNullOrBlank()) {
            getView()!!.showToast("请输入商户名称")
            return true
        }
        val BusinessLicenseCode = getView()!!.businessLicenseNo()
        if (BusinessLicenseCode.isNullOrBlank()) {
            getView()!!.showToast("请输入营业执照编号")
            return true
        }
        val BusinessLicneseValidDate = getView()!!.businessStartTime()
        if (BusinessLicneseValidDate.isNullOrBlank()) {
            getView()!!.showToast("请选择营业执照有效期")
            return true
        }
        val BusinessRange = getView()!!.businessMccCode()
        if (BusinessRange.isNullOrBlank()) {
            getView()!!.showToast("请选择营业范围")
            return true
        }

        val Address = getView()!!.province()
        if (Address.isNullOrBlank()) {
            getView()!!.showToast("请选择地址")
            return true
        }
        val DetiledAddress = getView()!!.address()
        if (DetiledAddress.isNullOrBlank()) {
            getView()!!.showToast("请填写详细地址")
            return true
        }
        val CorporateStartTime = getView()!!.certStartTime()
        if (CorporateStartTime.isNullOrBlank()) {
            getView()!!.showToast("请选择法人证件起始日期")
            return true
        }
        val CorporateEndTime = getView()!!.certEndTime()

        if (CorporateEndTime.isNullOrBlank()) {
            getView()!!.showToast("请选择法人证件截止日期")
            return true
        }
        val frontUrl = getView()!!.idFrontPhoto()
        if (frontUrl.isNullOrBlank()) {
            getView()!!.showToast("请上传身份证正面照")
            return true
        }
        val backUrl = getView()!!.idBackPhoto()
        if (backUrl.isNullOrBlank()) {
            getView()!!.showToast("请上传身份证背面照")
            return true
        }
        val faceUrl = getView()!!.idHandheldPhoto()
        if (faceUrl.isNullOrBlank()) {
            getView()!!.showToast("请上传手持身份证照")
            return true
        }


        // Reached only when every checked field has a non-blank value.
        return false

    }
}
