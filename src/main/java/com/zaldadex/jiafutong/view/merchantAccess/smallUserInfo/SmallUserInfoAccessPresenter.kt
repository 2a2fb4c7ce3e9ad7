/*
 * Turns the onboarding form into server requests and routes the replies back to the View. Each
 * submit method follows the same path: it takes a map from getParams(), fills it from the View's
 * properties or from an argument, passes it through the View's buildParams, and hands the
 * repository's observable to request. handleResponse picks a View callback by the response's
 * runtime type and by whether its code is "0000". uploadImage also compresses the photo and
 * encodes it with toBase64 before sending.
 */
package com.zaldadex.jiafutong.view.merchantAccess.smallUserInfo

import android.util.Base64

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.PerMercIncomeResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.utils.NewBitmapUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class SmallUserInfoAccessPresenter: BasePresenter<SmallUserInfoAccessContract.View>() ,SmallUserInfoAccessContract.Presenter{
    /**
     * ocrChannel is always "baidu". Only ocrType and status vary with the View.
     */
    override fun submitOcr() {
        val map = getParams()
        map["ocrChannel"] = "baidu"
        map["ocrType"] = getView()?.ocrType
        map["status"] = getView()?.status
        // Throws if no view is attached, so the null values from the getView()?. reads above are never
        // sent.
        val observable = getRepository().ocrRecognize(getView()!!.buildParams(map))
        request(observable)
    }

    /**
     * Copies the argument's fields one by one into the map. Keys set later in the method replace
     * earlier ones.
     */
    override fun submitMicroMerchantInfo(microMerchantsInfo: MicroMerchantsInfo) {
        val map = getParams()
        map["areaCode"] = microMerchantsInfo.areaCode
        map["bizScope"] = microMerchantsInfo.bizScope
        map["cityCode"] = microMerchantsInfo.cityCode
        map["customMccType"] = microMerchantsInfo.customMccType
        map["mercName"] = microMerchantsInfo.mercName
        map["bankCardProvCode"] = microMerchantsInfo.bankCardProvCode
        map["bankCardCityCode"] = microMerchantsInfo.bankCardCityCode
        map["idCardNum"] = microMerchantsInfo.idCardNum
        map["legalcardValidityPeroidBegin"] = microMerchantsInfo.legalcardValidityPeroidBegin
        map["settleWay"] = microMerchantsInfo.settleWay
        map["rateCode"] = microMerchantsInfo.rateCode
        map["terminalNo"] = microMerchantsInfo.terminalNo
        map["mccType"] = microMerchantsInfo.mccType
        map["addrDetail"] = microMerchantsInfo.addrDetail
        map["bankName"] = microMerchantsInfo.bankName
        map["saleId"] = microMerchantsInfo.saleId
        map["isOpenD1"] = microMerchantsInfo.isOpenD1
        map["products"] = microMerchantsInfo.products
        map["cardNegativePhoto"] = microMerchantsInfo.cardNegativePhoto
        map["verifyDebitPhoneYL"] = microMerchantsInfo.verifyDebitPhoneYL
        map["phone"] = microMerchantsInfo.phone
        map["cardPositivePhoto"] = microMerchantsInfo.cardPositivePhoto
        map["accNum"] = microMerchantsInfo.accNum
        map["verifyDebitCardNum"] = microMerchantsInfo.verifyDebitCardNum
        map["mcc"] = microMerchantsInfo.mcc
        map["certStime"] = getView()?.certStartTime
        // An end date of "长期" (long-term) is sent as the fixed date 2099-12-31. Any other value,
        // null included, is sent unchanged.
        if (getView()?.certEndTime == "长期") {
            map["certEtime"] = "2099-12-31"
        }else {
            map["certEtime"] = getView()?.certEndTime
        }
        map["provCode"] = microMerchantsInfo.provCode
        map["bankcardID"] = microMerchantsInfo.bankcardID
        map["phoneShow"] = microMerchantsInfo.phoneShow
        map["cardHandHoldPhoto"] = microMerchantsInfo.cardHandHoldPhoto
        map["bankcardValidityPeroid"] = microMerchantsInfo.bankcardValidityPeroid
        map["legalcardValidityPeroid"] = microMerchantsInfo.legalcardValidityPeroid
        map["bankCode"] = microMerchantsInfo.bankCode
        map["bankNameBranch"] = microMerchantsInfo.bankNameBranch
        map["bankCodeBranch"] = microMerchantsInfo.bankCodeBranch
        map["settleName"] = microMerchantsInfo.settleName
        map["profitType"] = microMerchantsInfo.profitType

        // These three keys were already filled from microMerchantsInfo. Assigning them again
        // replaces those values, so the View's photo references are what gets sent.
        map["cardPositivePhoto"] = getView()?.cardFrontPhoto
        map["cardNegativePhoto"] = getView()?.cardBackPhoto
        map["cardHandHoldPhoto"] = getView()?.cardHandPhoto
        map["policyFlag"] = microMerchantsInfo.policyFlag
        map["depositFlag"] = microMerchantsInfo.depositFlag
        val observable = getRepository().submitMicroMerchantInfo(getView()!!.buildParams(map))
        request(observable)

    }

    override fun uploadImage() {
        val path = getView()?.photoPath
        // Checking before the try block means a missing path shows its own message rather than the
        // generic processing error.
        if (path.isNullOrEmpty()) {
            getView()?.showToast("未获取到图片路径")
            return
        }
        val map = getParams()
        try {
            // The compressed copy is encoded, but the name sent is the original file's. A read
            // failure in toBase64 returns null, which is thrown here so that no request is made.
            val file = File(NewBitmapUtils.compressAndSaveImage(path!!))
            val baseStr = toBase64(file) ?: throw IOException("image could not be read")
            // Takes the text after the last '/'. For example, "/sdcard/DCIM/a.jpg" gives "a.jpg".
            // A path with no slash gives lastIndexOf -1, so the whole path is used.
            val fileName = path.substring(path.lastIndexOf("/") + 1)

            map["filaname"] = fileName
            map["file"] = baseStr
            map["imgName"] = getView()?.imageName
            val observable = getRepository().uploadPic(getView()!!.buildParams(map))
            request(observable)
        }catch (e: Exception) {
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    /**
     * Adds no fields of its own; the request carries only the base parameters wrapped by
     * buildParams.
     */
    override fun submitAccountInfo(){
        val map = getParams()
        val observable = getRepository().queryMerchantStatus(getView()!!.buildParams(map))
        request(observable)

    }
    /**
     * Like submitAccountInfo, it sends only the base parameters, here to getRealNameInfo.
     */
    override fun submitBankCardInfo(){
        val map = getParams()
        val observable = getRepository().getRealNameInfo(getView()!!.buildParams(map))
        request(observable)

    }

    override fun submitPersonalCert() {
        val map = getParams()

        // merType is always "0" for this submission.
        map["merType"] = "0"
        map["accountNo"] = getView()?.cardAccountNo
        map["certFace"] = getView()?.cardFrontPhoto
        map["certBack"] = getView()?.cardBackPhoto
        map["certBody"] = getView()?.cardHandPhoto
        map["bankImg"] = getView()?.bankImage
        map["bankImgBack"] = getView()?.bankImageBack
        map["certStime"] = getView()?.certStartTime
        // This applies the same long-term rule as submitMicroMerchantInfo: "长期" becomes
        // 2099-12-31.
        if (getView()?.certEndTime == "长期") {
            map["certEtime"] = "2099-12-31"
        }else {
            map["certEtime"] = getView()?.certEndTime
        }
        val observable = getRepository().submitSmallBusinessInfo(getView()!!.buildParams(map))
        request(observable)
    }

    /**
     * Every branch follows one rule. A response with null data is dropped without any View
     * callback. A code of "0000" goes to the success callback, and any other code goes to the
     * error callback. A response type not listed here is ignored.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is UploadPicResponse -> {
                val data = response.data ?: return
                if (data.code == "0000") {
                    getView()?.showUploadResult(data)
                }else {
                    getView()?.showUploadError(data)
                }
            }

            is PerMercIncomeResponse -> {
                val data = response.data ?: return
                if (data.code == "0000") {
                    getView()?.showIncomeInfo(data)
                }else {
                    // Only the message is forwarded here, so the View gets no other details of a
                    // failed income query.
                    getView()?.showIncomeError(data.msg)
                }
            }
            is MerchantStatusResponse -> {
                val data = response.data?:return
                if (data.code == "0000") {
                    getView()?.showMerchantStatus(data)
                }else {
                    getView()?.showMerchantStatusError(data)
                }
            }
            is CompanyAccountRealNameResponse -> {
                val data = response.data?:return
                if (data.code == "0000") {
                    getView()?.showRealNameResult(data)
                }else {
                    getView()?.showRealNameError(data.msg)
                }
            }
            is OnlineTradeDetailResponse -> {
                val data = response.data?:return
                if (data.code == "0000") {
                    getView()?.showTradeDetail(data)
                }else {
                    getView()?.showTradeDetailError(data)
                }
            }
            is AddOnlineOfficeBankcardResponse -> {
                val data = response.data?:return
                if (data.code == "0000") {
                    getView()?.showBankcardInfo(data)
                }else {
                    getView()?.showBankcardError(data)
                }
            }

        }

    }

    /**
     * Returns the file's bytes as a single-line Base64 string. It returns null on any exception,
     * so callers must handle null.
     */
    fun toBase64(path: File): String? {
        var `is`: InputStream? = null
        try {
            `is` = FileInputStream(path)
            // 创建一个Buffer
            val buffer = ByteArray(`is`!!.available())
            // 将文件中的内容读取到Buffer中
            `is`!!.read(buffer)
            // 根据读取的Buffer字节来创建BASE64字符串
            return Base64.encodeToString(buffer, Base64.NO_WRAP)
        } catch (e: Exception) {
            // The exception is only logged. Control then passes through finally and returns null.
            e.printStackTrace()
        } finally {
            // 关闭流
            try {
                if (`is` != null) {
                    // Closing runs on both success and failure. A failure to close is logged and
                    // does not change the result.
                    `is`!!.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return null
    }

}
