/*
 * Builds request maps from fields on the attached view, sends them through repository calls and
 * routes the replies back to view callbacks. Each request method starts from getParams(), adds
 * view values under fixed keys, wraps the map with the view's buildParams and hands the repository
 * call to request. Replies come back through handleResponse, which picks a view callback by
 * response type and by a "0000" code. recognizeBusinessLicense only sends after
 * validateRequiredFields passes. submitAccount compresses and Base64-encodes an image before
 * uploading it.
 */
package com.zaldadex.jiafutong.view.merchantAccess.corporation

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

class CorporationAccessPresenter : BasePresenter<CorporationAccessContract.View>(), CorporationAccessContract.Presenter {

    /**
     * Sends an OCR request with the channel fixed to "baidu". The view's ocrCategory and
     * branchCode go under the ocrType and status keys.
     */
    override fun submitOperatorInfo() {
        val map = getParams()
        map["ocrChannel"] = "baidu"
        map["ocrType"]= getView()?.ocrCategory
        map["status"]= getView()?.branchCode
        request(getRepository().ocrRecognize(getView()?.buildParams(map)!!))
    }

    /**
     * A true result from validateRequiredFields means a field is missing and a toast was already
     * shown, so the method returns without sending anything.
     */
    override fun recognizeBusinessLicense() {
        if (validateRequiredFields()) return
        val map = getParams()
        // merType and certType are constants, so every submission sends "2" and "1".
        map["merType"]= "2"
        map["certType"]= "1"
        map["custName"]= getView()?.ocrType
        map["organizCode"]= getView()?.status
        map["busiStime"]= getView()?.companyName
        map["busiEtime"]= getView()?.licenseNumber
        map["busiMccCode"]= getView()?.legalPersonName
        map["province"]= getView()?.legalPersonIdNo
        map["city"]= getView()?.registerAddress
        map["area"]= getView()?.businessScope
        map["officeAddr"]= getView()?.bankAccountNo
        map["realName"]= getView()?.imageName
        map["certNbr"]= getView()?.contactName
        map["certStime"]= getView()?.contactPhone
        // A null imagePath becomes the text "null" through toString, so it takes the else branch
        // and certEtime is set to null. Only the exact literal "长期" is replaced by the fixed end
        // date 2099-12-31.
        if (getView()?.imagePath.toString().equals("长期")) {
            map["certEtime"]= "2099-12-31"
        } else {
            map["certEtime"]= getView()?.imagePath
        }
        map["accountNo"]= getView()?.remark
        map["accountName"]= getView()?.openBank
        map["openProvince"]= getView()?.region
        map["openCity"]= getView()?.openCity
        map["openCounty"]= getView()?.city
        map["bankCode"]= getView()?.district
        map["bankName"]= getView()?.detailAddress
        map["subCode"]= getView()?.establishDate
        map["subName"]= getView()?.expireDate
        map["busiRegCapital"]= getView()?.branchName
        map["certFace"]= getView()?.regCapital
        map["certBack"]= getView()?.industryCode
        map["certBody"]= getView()?.email
        map["bankImg"]= getView()?.frontImage
        map["busiLicPho"]= getView()?.licenseImage
        map["busiLicHoldPho"]= getView()?.taxImage
        map["busiDoorPho"]= getView()?.accountImage
        map["busiPlacePho"]= getView()?.cardImage
        map["busiCashierPho"]= getView()?.operatorPhone
        map["busiOtherPho"]= getView()?.operatorIdNo
        request(getRepository().companyAccess(getView()?.buildParams(map)!!))
    }

    /**
     * Checks the fields in a fixed order and stops at the first null or blank one, so each call
     * shows at most one toast. For example, if both contactPhone and ocrType are blank, only the
     * first toast appears. With no view attached it returns false.
     */
    fun validateRequiredFields(): Boolean {
        if (getView() == null) return false
        return when {
            getView()?.contactPhone.isNullOrBlank() -> {
                getView()?.showToast("请选择法人证件起始日期")
                true
            }
            getView()?.imagePath.isNullOrBlank() -> {
                getView()?.showToast("请选择法人证件截止日期")
                true
            }
            getView()?.ocrType.isNullOrBlank() -> {
                getView()?.showToast("请输入商户名称")
                true
            }
            getView()?.status.isNullOrBlank() -> {
                getView()?.showToast("请输入营业执照编号")
                true
            }
            getView()?.licenseNumber.isNullOrBlank() -> {
                getView()?.showToast("请选择营业执照有效期")
                true
            }
            getView()?.legalPersonName.isNullOrBlank() -> {
                getView()?.showToast("请选择营业范围")
                true
            }
            getView()?.legalPersonIdNo.isNullOrBlank() -> {
                getView()?.showToast("请选择地址")
                true
            }
            getView()?.bankAccountNo.isNullOrBlank() -> {
                getView()?.showToast("请填写详细地址")
                true
            }
            getView()?.remark.isNullOrBlank() -> {
                getView()?.showToast("未获取到结算卡号")
                true
            }
            getView()?.regCapital.isNullOrBlank() -> {
                getView()?.showToast("请上传身份证正面照")
                true
            }
            getView()?.industryCode.isNullOrBlank() -> {
                getView()?.showToast("请上传身份证背面照")
                true
            }
            getView()?.email.isNullOrBlank() -> {
                getView()?.showToast("请上传手持身份证照")
                true
            }
            else -> false
        }
    }

    /**
     * Takes the local image path from operatorName. A null or empty path shows a toast and sends
     * no request.
     */
    override fun submitAccount() {
        val path = getView()?.operatorName
        if (path.isNullOrEmpty()) {
            getView()?.showToast("未获取到图片路径")
            return
        }
        val map = getParams()
        try {
            val compressPath = NewBitmapUtils.compressAndSaveImage(path)
            // A null encoding is turned into an IOException, so it goes to the same catch as a
            // compression failure.
            val encodedString = encodeFileToBase64(File(compressPath)) ?: throw IOException()
            // Keeps everything after the first "/". For "/sdcard/a.jpg", indexOf gives 0 and the
            // name becomes "sdcard/a.jpg". With no "/", indexOf gives -1, so the whole path is
            // kept.
            val fileName = path.substring(path.indexOf("/") + 1)
            map["filaname"] = fileName
            map["file"] = encodedString
            map["imgName"] = getView()?.holdingRatio
            request(getRepository().uploadPic(getView()?.buildParams(map)!!))
        } catch (e: Exception) {
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    /**
     * Queries the merchant status with only the base parameters from getParams.
     */
    override fun uploadImage() {
        val map = getParams()
        request(getRepository().queryMerchantStatus(getView()?.buildParams(map)!!))
    }

    /**
     * Requests the real-name information with only the base parameters.
     */
    override fun submitInfo() {
        val map = getParams()
        request(getRepository().getRealNameInfo(getView()?.buildParams(map)!!))
    }

    /**
     * Dispatches on the runtime type of the response. A response whose data is null is ignored
     * with no callback. Only the code "0000" counts as success, and any other code goes to that
     * type's error or message callback.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is UploadPicResponse -> response.data?.let {
                if (it.code == "0000") {
                    getView()?.showUploadResult(it)
                } else {
                    getView()?.showUploadError(it)
                }
            }
            is MerchantStatusResponse -> response.data?.let {
                if (it.code == "0000") {
                    getView()?.showMerchantStatus(it)
                } else {
                    getView()?.showMerchantStatusError(it)
                }
            }
            is CompanyAccountRealNameResponse -> response.data?.let {
                if (it.code == "0000") {
                    getView()?.showRealNameResult(it)
                } else {
                    getView()?.showError(it.msg)
                }
            }
            is CompanyAccessResponse -> response.data?.let {
                if (it.code == "0000") {
                    getView()?.showCompanyAccess(it)
                } else {
                    getView()?.showMessage(it.msg)
                }
            }
            is AddOnlineOfficeBankcardResponse -> response.data?.let {
                if (it.code == "0000") {
                    getView()?.showBankcardInfo(it)
                } else {
                    getView()?.showBankcardError(it)
                }
            }
            else -> Unit // 空实现其他类型
        }
    }

    /**
     * base64字符串转码
     */
    fun encodeFileToBase64(path: File): String? {
        // Reads the whole file into one array sized by available(), then encodes it with NO_WRAP
        // so the result has no line breaks. On any exception it prints the stack trace and returns
        // null.
        var stream: InputStream? = null
        var encoded: String? = null
        try {
            stream = FileInputStream(path)
            val bytes = ByteArray(stream.available())
            stream.read(bytes)
            encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing in finally releases the stream even when the read fails. A failure while
                // closing is only printed and does not change the returned value.
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return encoded
    }
}
