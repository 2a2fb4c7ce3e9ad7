/*
 * Drives the account step. hasInvalidInput checks the view's fields in a fixed order and shows the
 * first problem. uploadPhoto compresses the picked image, Base64-encodes it and sends it under the
 * view's photo key. submitAccount merges the earlier steps' MicroMerchantsInfo with the three
 * photo values into one request. Replies to both requests come back in handleResponse, which
 * routes them by response type and by code "0000".
 */
package com.zaldadex.jiafutong.view.report.activity.person.account

import android.util.Base64
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.PerMercIncomeResponse
import com.zaldadex.jiafutong.utils.NewBitmapUtils
import com.zaldadex.jiafutong.utils.PhoneUtils
import java.io.File

/**
 * Micro merchant account step, after Small2AccessPresenter: checks the account fields, uploads the
 * ID photos and submits the whole report.
 */
class AccountPresenter : BasePresenter<AccountContract.View>(), AccountContract.Presenter {

    override fun hasInvalidInput(): Boolean {
        // With no view attached this reports invalid, so a caller that trusts the result will not
        // go on to submit.
        val view = getView() ?: return true
        // The first matching branch wins and its message is shown. The else branch returns false
        // from the whole function, so only failures reach showMessage. For example, with the name
        // filled and the card number blank, "请输入银行卡号" is shown, true is returned and the later
        // fields are never checked.
        val tip = when {
            view.getAccountName().isNullOrBlank() -> "请输入姓名"
            view.getCardNumber().isNullOrBlank() -> "请输入银行卡号"
            // The address is checked before the open bank, although the view declares getOpenBank
            // first.
            view.getAddress().isNullOrBlank() -> "请选择开户地址"
            view.getOpenBank().isNullOrBlank() -> "请选择开户行"
            view.getPhone().isNullOrBlank() -> "请输入手机号"
            // This branch is reached only with a non-blank phone, so the format check never sees
            // an empty value.
            !PhoneUtils.isValidMobile(view.getPhone()) -> "手机号码格式错误"
            view.getFrontPhoto().isNullOrBlank() -> "请上传身份证正面照"
            view.getBackPhoto().isNullOrBlank() -> "请上传身份证背面照"
            view.getHandHoldPhoto().isNullOrBlank() -> "请上传手持身份证照"
            else -> return false
        }
        view.showMessage(tip)
        return true
    }

    /**
     * Fields are copied from merchantInfo unchanged. This method does not call hasInvalidInput, so
     * callers must validate first.
     */
    override fun submitAccount(merchantInfo: MicroMerchantsInfo) {
        val map = getParams()
        with(merchantInfo) {
            map["mercName"] = mercName
            map["phone"] = phone
            map["idCardNum"] = idCardNum
            map["bankcardID"] = bankcardID
            map["legalcardValidityPeroidBegin"] = legalcardValidityPeroidBegin
            map["legalcardValidityPeroid"] = legalcardValidityPeroid
            map["bankcardValidityPeroid"] = bankcardValidityPeroid
            map["bizScope"] = bizScope
            map["mccType"] = mccType
            map["mcc"] = mcc
            map["customMccType"] = customMccType
            map["provCode"] = provCode
            map["cityCode"] = cityCode
            map["areaCode"] = areaCode
            map["addrDetail"] = addrDetail
            map["saleId"] = saleId
            map["settleWay"] = settleWay
            map["rateCode"] = rateCode
            map["terminalNo"] = terminalNo
            map["isOpenD1"] = isOpenD1
            map["products"] = products
            map["profitType"] = profitType
            map["policyFlag"] = policyFlag
            map["depositFlag"] = depositFlag
            map["verifyDebitPhoneYL"] = verifyDebitPhoneYL
            map["verifyDebitCardNum"] = verifyDebitCardNum
            map["settleName"] = settleName
            map["accNum"] = accNum
            map["phoneShow"] = phoneShow
            map["bankCardProvCode"] = bankCardProvCode
            map["bankCardCityCode"] = bankCardCityCode
            map["bankName"] = bankName
            map["bankCode"] = bankCode
            map["bankNameBranch"] = bankNameBranch
            map["bankCodeBranch"] = bankCodeBranch
        }
        // The photo values are read from the view at call time, so they must already hold the
        // results of the uploads.
        map["cardPositivePhoto"] = getView()?.getFrontPhoto()
        map["cardNegativePhoto"] = getView()?.getBackPhoto()
        map["cardHandHoldPhoto"] = getView()?.getHandHoldPhoto()
        // The reply arrives in handleResponse as a PerMercIncomeResponse.
        request(getRepository().submitMicroMerchantInfo(getView()?.buildParams(map)!!))
    }

    override fun uploadPhoto() {
        val imagePath = getView()?.getTakePhotoPath()
        // A missing path shows a message and sends nothing.
        if (imagePath.isNullOrEmpty()) {
            getView()?.showMessage("未获取到图片路径")
            return
        }
        val map = getParams()
        try {
            // The image bytes come from the compressed copy, while the file name below comes from
            // the original path.
            val compressedPath = NewBitmapUtils.compressAndSaveImage(imagePath)
            // Takes the text after the last "/", so "/sdcard/DCIM/a.jpg" gives "a.jpg". A path
            // without "/" gives lastIndexOf -1 and keeps the whole path.
            map["filaname"] = imagePath.substring(imagePath.lastIndexOf("/") + 1)
            // NO_WRAP produces one line with no line breaks in the encoded data.
            map["file"] = Base64.encodeToString(File(compressedPath).readBytes(), Base64.NO_WRAP)
            map["imgName"] = getView()?.getPhotoKey()
            request(getRepository().uploadPic(getView()?.buildParams(map)!!))
        } catch (e: Exception) {
            getView()?.showMessage("图片处理异常,请重新拍照或者选取图片")
        }
    }

    /**
     * Other response types are ignored. A null data field produces no callback at all.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is UploadPicResponse -> response.data?.let {
                // Success is judged by the code inside data, not by the outer response.
                if (it.code == "0000") getView()?.onPhotoUploaded(it) else getView()?.onPhotoUploadFailed(it)
            }
            is PerMercIncomeResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onAccountSubmitted(it) else getView()?.showMessage(it.msg)
            }
        }
    }
}
