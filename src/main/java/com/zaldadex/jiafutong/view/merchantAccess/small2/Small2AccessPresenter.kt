/*
 * Checks the merchant form, compresses a chosen photo and encodes it as Base64 for upload, and
 * submits merchant details. Each action builds a parameter map from getParams, lets the View wrap
 * it with buildParams, and passes the repository call to request. The response type and the data
 * code decide which View callback runs.
 */
package com.zaldadex.jiafutong.view.merchantAccess.small2

import android.util.Base64
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.PerMercIncomeResponse
import com.zaldadex.jiafutong.utils.NewBitmapUtils
import com.zaldadex.jiafutong.utils.PhoneUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Requests are sent through request. Replies come back through handleResponse, which routes them by
 * response type.
 */
class Small2AccessPresenter: BasePresenter<Small2AccessContract.View>(),Small2AccessContract.Presenter {
    /**
     * Copies each MicroMerchantsInfo field under its request key. A View must be attached, because
     * buildParams is reached through getView()? and the !! throws NullPointerException when
     * getView() returns null.
     */
    override fun submitMerchantInfo(microMerchantsInfo: MicroMerchantsInfo) {
        val map = getParams()
        map.put("areaCode", microMerchantsInfo.areaCode)
        map.put("bizScope", microMerchantsInfo.bizScope)
        map.put("cityCode", microMerchantsInfo.cityCode)
        map.put("customMccType", microMerchantsInfo.customMccType)
        map.put("mercName", microMerchantsInfo.mercName)
        map.put("bankCardProvCode", microMerchantsInfo.bankCardProvCode)
        map.put("bankCardCityCode", microMerchantsInfo.bankCardCityCode)
        map.put("idCardNum", microMerchantsInfo.idCardNum)
        map.put("legalcardValidityPeroidBegin", microMerchantsInfo.legalcardValidityPeroidBegin)
        map.put("settleWay", microMerchantsInfo.settleWay)
        map.put("rateCode", microMerchantsInfo.rateCode)
        map.put("terminalNo", microMerchantsInfo.terminalNo)
        map.put("mccType", microMerchantsInfo.mccType)
        map.put("addrDetail", microMerchantsInfo.addrDetail)
        map.put("bankName", microMerchantsInfo.bankName)
        map.put("saleId", microMerchantsInfo.saleId)
        map.put("isOpenD1", microMerchantsInfo.isOpenD1)
        map.put("products", microMerchantsInfo.products)
        map.put("cardNegativePhoto", microMerchantsInfo.cardNegativePhoto)
        map.put("verifyDebitPhoneYL", microMerchantsInfo.verifyDebitPhoneYL)
        map.put("phone", microMerchantsInfo.phone)
        map.put("cardPositivePhoto", microMerchantsInfo.cardPositivePhoto)
        map.put("accNum", microMerchantsInfo.accNum)
        map.put("verifyDebitCardNum", microMerchantsInfo.verifyDebitCardNum)
        map.put("mcc", microMerchantsInfo.mcc)
        map.put("provCode", microMerchantsInfo.provCode)
        map.put("bankcardID", microMerchantsInfo.bankcardID)
        map.put("phoneShow", microMerchantsInfo.phoneShow)
        map.put("cardHandHoldPhoto", microMerchantsInfo.cardHandHoldPhoto)
        map.put("bankcardValidityPeroid", microMerchantsInfo.bankcardValidityPeroid)
        map.put(
            "legalcardValidityPeroid",
            microMerchantsInfo.legalcardValidityPeroid
        )
        map.put("bankCode", microMerchantsInfo.bankCode)
        map.put("bankNameBranch", microMerchantsInfo.bankNameBranch)
        map.put("bankCodeBranch", microMerchantsInfo.bankCodeBranch)
        map.put("settleName", microMerchantsInfo.settleName)
        map.put("profitType", microMerchantsInfo.profitType)
        // These three puts reuse keys already set from microMerchantsInfo. A map keeps one value
        // per key, so the photo values sent are the ones the View returns now, replacing those in
        // microMerchantsInfo.
        map.put(
            "cardPositivePhoto",
            getView()?.getCardPositivePhoto()
        )
        map.put(
            "cardNegativePhoto",
            getView()?.getCardNegativePhoto()
        )
        map.put(
            "cardHandHoldPhoto",
            getView()?.getCardHandHoldPhoto()
        )
        map.put("policyFlag", microMerchantsInfo.policyFlag)
        map.put("depositFlag", microMerchantsInfo.depositFlag)

        request(getRepository().submitMicroMerchantInfo(getView()?.buildParams(map)!!))
    }

    // Returns true when a required field is missing or invalid.
    fun validateInput() :Boolean{
        getView()?.also{
            when {
                it.getName().isNullOrBlank() -> {
                    it.showToast("请输入姓名")
                    return true
                }
                it.getIdCardNum().isNullOrBlank() -> {
                    it.showToast("请输入身份证号")
                    return true
                }
                it.getBankCardNum().isNullOrBlank() -> {
                    it.showToast("请输入银行卡号")
                    return true

                }
                it.getBankAddress().isNullOrBlank() -> {
                    it.showToast("请选择开户地址")
                    return true

                }
                it.getBankBranch().isNullOrBlank() -> {
                    it.showToast("请选择开户行")
                    return true

                }
                // This branch shows its own message and returns at once.
                isPhoneEmpty(it.getPhone()) -> {
                    it.showToast("请输入手机号码")
                    return true
                }
                // This branch is reached only for a non-blank phone, because the emptiness branch
                // above comes first. A blank number therefore gets the missing-number toast, not
                // the format one.
                !PhoneUtils.isValidMobile(it.getPhone()) -> {
                    it.showToast("手机号码格式错误")
                    return true
                }
                it.getCardPositivePhoto().isNullOrBlank() -> {
                    it.showToast("请上传身份证正面照")
                    return true

                }
                it.getCardNegativePhoto().isNullOrBlank() -> {
                    it.showToast("请上传身份证背面照")
                    return true

                }
                it.getCardHandHoldPhoto().isNullOrBlank() -> {
                    it.showToast("请上传手持身份证照")
                    return true
                }
            }
        }
        return false
    }

    private fun isPhoneEmpty(phone: String?): Boolean = phone.isNullOrBlank()

    override fun uploadPhoto() {
        val imagePath = getView()?.getImagePath()
        // Stops with a toast when the View gives no path, before any file work is done.
        if(imagePath.isNullOrEmpty()){
            getView()?.showToast("未获取到图片路径")
            return
        }
        val map = getParams()
        // Any exception below ends in the same error toast and sends no request. This includes a
        // null Base64 result, which is turned into an IOException.
        try {
            val compressedImagePath = NewBitmapUtils.compressAndSaveImage(imagePath!!)
            val fileStr = encodeFileToBase64(File(compressedImagePath)) ?: throw IOException()
            // Takes the text after the last '/' of the original path, not the compressed one:
            // "/sdcard/DCIM/a.jpg" gives "a.jpg". With no '/', lastIndexOf returns -1 and the
            // index becomes 0, so the whole path is kept.
            val fileName = imagePath!!.substring(imagePath.lastIndexOf("/") + 1)
            map["filaname"] = fileName
            map["file"] = fileStr
            map["imgName"] = getView()?.getImageName()
            request(getRepository().uploadPic(getView()?.buildParams(map)!!))
        }catch (e:Exception){
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    /**
     * Reads the file into a buffer sized by available() and encodes it as Base64 with NO_WRAP, so
     * the output has no line breaks. Any exception is printed and leaves the result null. The
     * stream is closed in finally whether or not reading succeeded.
     */
    fun encodeFileToBase64(path: File): String? {
        var `is`: InputStream? = null
        var encodedFile: String? = null
        try {
            `is` = FileInputStream(path)
            val buffer = ByteArray(`is`.available())
            `is`.read(buffer)
            encodedFile = Base64.encodeToString(buffer, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return encodedFile
    }

    override fun modifyMerchantInfo(microMerchantsInfo: MicroMerchantsInfo) {
        val map = getParams()
        request(getRepository().submitMicroMerchantInfo(getView()?.buildParams(map)!!))
    }

    /**
     * Only UploadPicResponse and PerMercIncomeResponse are handled. Other response types, and
     * responses whose data is null, trigger no View call.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when(response){
            is UploadPicResponse ->{
                response.data?.let {
                    // A code equal to "0000" goes to onUploadSuccess. Any other code passes the
                    // same info object to onUploadFailure.
                    if(it.code == "0000"){
                        getView()?.onUploadSuccess(it)
                    }else{
                        getView()?.onUploadFailure(it)
                    }
                }
            }
            is PerMercIncomeResponse ->{
                response.data?.let {
                    // Unlike uploads, a failed income query passes only msg to showErrorMessage,
                    // not the whole info object.
                    if(it.code == "0000"){
                        getView()?.onIncomeQuerySuccess(it)
                    }
                    else{
                        getView()?.showErrorMessage(it.msg)
                    }
                }
            }
        }
    }
}
