/*
 * The view supplies form values, OCR fields, image values and card images, and gets a success and
 * a failure callback for each request. It also receives TakePhoto results and permission calls and
 * can start a gallery or camera pick.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.changeCard

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.SprataModifyOfficeBindCardResponse
import com.zaldadex.jiafutong.model.data.mine.UpdateSprataAccountResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

/**
 * Contract for changing the settlement card: OCR result, sms code, card photos and the change itself.
 */
interface ChangeCardContract {

    /**
     * Extending TakePhoto.TakeResultListener and InvokeListener makes the implementing screen the
     * receiver of photo results and of the library's permission invocation.
     */
    interface View : MvpView, TakePhoto.TakeResultListener, InvokeListener {
        /**
         * The OCR mode and status as the screen holds them; either may be null.
         */
        fun getOcrMode(): String?
        fun getOcrStatus(): String?
        fun getReservedMobile(): String
        /**
         * The path and type of the image; either may be null.
         */
        fun getImagePathValue(): String?
        fun getPhotoTypeValue(): String?
        fun getAccountNo(): String
        fun getBankCodeValue(): String?
        fun getBankNameValue(): String?
        fun getCertNo(): String
        /**
         * The province and city codes are never null; the area code may be.
         */
        fun getProvinceCode(): String
        fun getCityCode(): String
        fun getAreaCode(): String?
        fun getUserName(): String
        fun getSubCodeValue(): String?
        fun getSubNameValue(): String?
        fun getVerifyCode(): String
        /**
         * The card's front and back images; either may be null.
         */
        fun getBankImg(): String?
        fun getBankImgBack(): String?
        fun getAreaText(): String
        fun getBankText(): String?

        /** A message for the user. */
        fun showError(msg: String?) = showToast(msg)

        /**
         * Callbacks come in success and failure pairs, one pair per request, and each is given the
         * reply data.
         */
        fun onSaveOcrResultSuccess(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun onSaveOcrResultFail(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun onSendCodeSuccess(it: VerifyCodeInfo)
        fun onSendCodeFail(it: VerifyCodeInfo)
        fun onBindCardDetailSuccess(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)
        fun onBindCardDetailFail(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)
        fun onUploadPicSuccess(it: UploadPicResponse.UploadPicInfo)
        fun onUploadPicFail(it: UploadPicResponse.UploadPicInfo)
        fun onUpdateAccountSuccess(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo)
        fun onUpdateAccountFail(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo)
        fun onModifyBindCardSuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        fun onModifyBindCardFail(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        /**
         * Start a card photo pick from the gallery or a capture with the camera.
         */
        fun pickFromGallery()
        fun takePhotoFromCamera()
    }

    interface Presenter : MvpPresenter<View> {
        fun submitOcrInfo()
        fun sendVerifyCode()
        fun queryBankCardInfo()
        fun uploadBankCardPhoto()
        fun submitCardChange(isImageRequired: Boolean)
    }
}
