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

    override fun recognizeOcr() {
        val map = params()
        // OCR is always requested through the "baidu" channel. The type and status come from the
        // view.
        map["ocrChannel"] = "baidu"
        map["ocrType"] = view()?.ocrType()
        map["status"] = view()?.status()
        // This needs an attached view: the !! throws if view() is null, and the same holds for
        // every request in this class.
        val disposable = apiService().ocrRecognize(view()?.wrapParams(map)!!)
        request(disposable)
    }

    override fun submit() {
        // validateInput returns true when a required field is missing, after it has shown a
        // message, so true means stop without sending.
        if (validateInput()) return
        val map = params()
        map["certFace"] = view()?.idFrontPhoto()
        map["certBack"] = view()?.idBackPhoto()
        map["certBody"] = view()?.idHandheldPhoto()
        map["bankImg"] = view()?.bankCardFrontPhoto()
        map["bankImgBack"] = view()?.bankCardBackPhoto()
        map["busiLicPho"] = view()?.businessLicensePhoto()
        map["busiLicHoldPho"] = view()?.businessLicenseHoldPhoto()
        map["busiDoorPho"] = view()?.doorPhoto()
        map["busiPlacePho"] = view()?.placePhoto()
        map["busiCashierPho"] = view()?.cashierPhoto()
        // merType and certType are always sent as "1" from this screen.
        map["merType"] = "1"
        map["custName"] = view()?.merchantName()
        map["organizCode"] = view()?.businessLicenseNo()
        map["busiStime"] = view()?.businessStartTime()
        map["busiEtime"] = view()?.businessEndTime()
        map["busiMccCode"] = view()?.businessMccCode()
        map["province"] = view()?.province()
        map["city"] = view()?.city()
        map["area"] = view()?.area()
        map["officeAddr"] = view()?.address()
        map["certStime"] = view()?.certStartTime()
        // An ID end date of "长期" is sent as the fixed date 2099-12-31. Any other value is passed
        // through as entered.
        if (view()?.certEndTime() == "长期") {
            map["certEtime"] = "2099-12-31"
        } else {
            map["certEtime"] = view()?.certEndTime()
        }
        map["certType"] = "1"
        map["accountNo"] = view()?.accountNo()

        val disposable = apiService().companyAccess(view()?.wrapParams(map)!!)
        request(disposable)
    }

    override fun uploadPicture() {
        val picturePath = view()?.picturePath()
        // With no path, an error is shown and no request is sent.
        if (picturePath.isNullOrEmpty()) {
            view()?.showError("未获取到图片路径")
            return
        }
        val map = params()

        try {
            // The compressed copy, not the original file, is what gets encoded and uploaded.
            val newPicturePath = NewBitmapUtils.compressAndSaveImage(picturePath)
            val imageFile = File(newPicturePath)

            val imageBase64 = encodeFileToBase64(imageFile)
            // The file name comes from the original path, not the compressed one. For example,
            // "/sdcard/DCIM/a.jpg" gives "a.jpg". A path with no "/" is used whole, since
            // lastIndexOf returns -1.
            val filaName = picturePath!!.substring(
                picturePath.lastIndexOf("/") + 1
            )
            map["filaname"] = filaName
            map["file"] = imageBase64
            map["imgName"] = view()?.imageName()
            val disposable = apiService().uploadPic(view()?.wrapParams(map)!!)
            request(disposable)
        } catch (e: Exception) {
            view()?.showMessage("图片处理异常,请重新拍照或者选取图片")
        }
    }

    override fun queryMerchantStatus() {
        val map = params()
        val disposable = apiService().merchantStatus(view()?.wrapParams(map)!!)
        request(disposable)
    }

    override fun queryAccountRealName() {
        val map = params()
        val disposable = apiService().accountRealName(view()?.wrapParams(map)!!)
        request(disposable)
    }

    /**
     * Every branch ignores a response whose data is null. Response types not listed here are
     * ignored.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is CompanyAccessResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            view()?.showCompanyAccess(data)
                        }
                        else -> {
                            view()?.showCompanyAccessError(data.msg)
                        }
                    }
                }
            }
            is UploadPicResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            view()?.showUploadPic(data)
                        }
                        else -> view()?.showUploadPicError(data)
                    }
                }
            }
            is MerchantStatusResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> view()?.showMerchantStatus(data)
                        else -> view()?.showMerchantStatusError(data)
                    }
                }
            }
            is CompanyAccountRealNameResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            view()?.showRealName(data)
                        }
                        else ->
                            view()?.showRealNameError(data.msg)
                    }
                }
            }
            is AddOnlineOfficeBankcardResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            view()?.showBankcard(data)
                        }
                        else ->
                            view()?.showBankcardError(data)
                    }
                }
            }

        }
    }


    /**
     * Returns the file content as single-line Base64, since NO_WRAP adds no line breaks. Returns
     * null if opening or reading fails. The stream is closed in every case.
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
     * Checks fields in form order and reports only the first missing one. Returns true when input
     * is invalid. Returns false when all checked fields are present, or when no view is attached.
     */
    fun validateInput(): Boolean {
        if (view() == null) return false
        val payer = view()!!.accountNo()
        if (payer.isNullOrBlank()) {
            view()!!.showMessage("未获取到结算卡号")
            return true
        }
        val companyName = view()!!.merchantName()
        if (companyName.isNullOrBlank()) {
            view()!!.showMessage("请输入商户名称")
            return true
        }
        val BusinessLicenseCode = view()!!.businessLicenseNo()
        if (BusinessLicenseCode.isNullOrBlank()) {
            view()!!.showMessage("请输入营业执照编号")
            return true
        }
        val BusinessLicneseValidDate = view()!!.businessStartTime()
        if (BusinessLicneseValidDate.isNullOrBlank()) {
            view()!!.showMessage("请选择营业执照有效期")
            return true
        }
        val BusinessRange = view()!!.businessMccCode()
        if (BusinessRange.isNullOrBlank()) {
            view()!!.showMessage("请选择营业范围")
            return true
        }

        // Only the province is checked for the address region. City and area are not required
        // here.
        val Address = view()!!.province()
        if (Address.isNullOrBlank()) {
            view()!!.showMessage("请选择地址")
            return true
        }
        val DetiledAddress = view()!!.address()
        if (DetiledAddress.isNullOrBlank()) {
            view()!!.showMessage("请填写详细地址")
            return true
        }
        val CorporateStartTime = view()!!.certStartTime()
        if (CorporateStartTime.isNullOrBlank()) {
            view()!!.showMessage("请选择法人证件起始日期")
            return true
        }
        val CorporateEndTime = view()!!.certEndTime()

        if (CorporateEndTime.isNullOrBlank()) {
            view()!!.showMessage("请选择法人证件截止日期")
            return true
        }
        val frontUrl = view()!!.idFrontPhoto()
        if (frontUrl.isNullOrBlank()) {
            view()!!.showMessage("请上传身份证正面照")
            return true
        }
        val backUrl = view()!!.idBackPhoto()
        if (backUrl.isNullOrBlank()) {
            view()!!.showMessage("请上传身份证背面照")
            return true
        }
        val faceUrl = view()!!.idHandheldPhoto()
        if (faceUrl.isNullOrBlank()) {
            view()!!.showMessage("请上传手持身份证照")
            return true
        }


        // Bank card, business licence, door, place and cashier photos are not required by this
        // check.
        return false

    }
}
