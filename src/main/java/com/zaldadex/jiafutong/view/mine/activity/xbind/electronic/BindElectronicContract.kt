/*
 * The presenter reads every request field through the View getters and answers through success and
 * failure callbacks, one pair per kind of result. Photo results reach the View through the
 * TakePhoto listener interfaces it extends. The View holds the transId and the photo values
 * between calls, and the presenter stores neither of them.
 */
package com.zaldadex.jiafutong.view.mine.activity.xbind.electronic

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.SprataModifyOfficeBindCardResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

/**
 * Contract for binding the withdrawal card: bound details, photo uploads, the OCR result, the sms
 * code (answered with a transId) and the binding.
 */
interface BindElectronicContract {

    interface View : MvpView, TakePhoto.TakeResultListener, InvokeListener {
        fun getPickMode(): String?
        fun getBindType(): String?
        fun getIdFrontPath(): String?
        fun getIdBackPath(): String?
        fun getHandIdPath(): String?
        fun getBankCardFrontPath(): String?
        fun getBankCardBackPath(): String?
        fun getImagePath(): String?
        fun getPictureSlot(): String?
        fun getTransId(): String?
        fun getBankName(): String?
        fun getBankCode(): String?
        fun getSubBranchName(): String?
        fun getSubBankCode(): String?
        fun getVerifyCode(): String
        /**
         * This and the other non-null getters down to getIdNumber are read without null checks.
         * checkInput calls isBlank directly on the account number, the phone and the code.
         */
        fun getAccountNo(): String
        fun getProvinceCode(): String
        fun getCityCode(): String
        fun getCountryCode(): String?
        fun getPhone(): String
        fun getRealName(): String
        fun getIdNumber(): String
        fun getCertStartTime(): String?
        fun getCertEndTime(): String?
        fun getAreaText(): String
        /**
         * Nullable, unlike getAreaText. When binding, checkInput treats null the same as blank.
         */
        fun getBankText(): String?

        /** A message for the user. */
        fun showError(msg: String?) = showToast(msg)

        /**
         * Reached when an AddOnlineOfficeBankcardResponse arrives with code "0000". Otherwise the
         * failure callback below gets the same info.
         */
        fun onAddOnlineBankcardSuccess(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun onAddOnlineBankcardFailure(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun onBindCardDetailSuccess(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)
        fun onBindCardDetailFailure(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)
        /**
         * Results of the binding itself, sent only while the presenter is not waiting for an sms
         * answer.
         */
        fun onModifyBindCardSuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        fun onModifyBindCardFailure(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        /**
         * Success of the sms send, which shares its response type with the binding. The View
         * should keep the transId it carries, because submit reads it back through getTransId.
         */
        fun onTransIdReceived(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        /**
         * The sms-send counterpart of onModifyBindCardFailure, chosen by the presenter's flag
         * rather than by the response.
         */
        fun onModifyBindCardError(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        fun onUploadPicSuccess(it: UploadPicResponse.UploadPicInfo)
        fun onUploadPicFailure(it: UploadPicResponse.UploadPicInfo)
        fun onSendCodeSuccess(it: VerifyCodeInfo)
        fun onSendCodeFailure(it: VerifyCodeInfo)
    }

    /**
     * submit sends whatever getTransId returns, so sendVerifyCode and its successful answer are
     * meant to come first.
     */
    interface Presenter : MvpPresenter<View> {
        fun loadInitialData()
        fun onPhotoTaken()
        fun refreshCardFields()
        fun sendVerifyCode()
        fun submit()
    }
}
