/*
 * The presenter gathers the card, holder, area, bank and photo fields through the View getters and
 * reports each answer through a success and failure pair. The three pairs for
 * SprataModifyOfficeBindCardResponse (open status, sms and change) are chosen by which of those
 * requests the presenter sent last, not by the response type. Photo results reach the View through
 * the TakePhoto listener it extends.
 */
package com.zaldadex.jiafutong.view.mine.activity.xbind.modify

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
 * Contract for changing the withdrawal card: whether an sms code is needed, the bound details, OCR
 * result, card photos, the sms (answered with a transId) and the change.
 */
interface XModifyCardContract {

    interface View : MvpView, TakePhoto.TakeResultListener, InvokeListener {
        fun getOcrType(): String?
        fun getBindTypeValue(): String?
        fun getTransId(): String?
        fun getBankCardFrontPath(): String?
        fun getBankCardBackPath(): String?
        fun isSmsEnabled(): Boolean?
        fun getBankName(): String?
        fun getBankCode(): String?
        fun getSubBankCode(): String?
        fun getSubBankName(): String?
        fun getSmsCode(): String
        /**
         * This and the non-null getters down to getCertNbr are read without null checks by
         * checkInput and cardParams.
         */
        fun getAccountNo(): String
        fun getProvinceCode(): String
        fun getCityCode(): String
        fun getCountryCode(): String
        fun getAreaText(): String
        /**
         * Non-null here, so checkInput calls isBlank on it directly.
         */
        fun getBankText(): String
        fun getPhone(): String
        fun getAccountName(): String
        fun getCertNbr(): String
        /**
         * The presenter's upload stops with a toast when this is null or empty.
         */
        fun getPhotoPath(): String?
        fun getBankCardSide(): String?
        fun getDefaultText(): String

        fun onSaveOcrResult(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun onSaveOcrResultFail(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun onSendCodeSuccess(it: VerifyCodeInfo)
        fun onSendCodeFail(it: VerifyCodeInfo)
        fun onUpdateAccountSuccess(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo)
        fun onUpdateAccountFail(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo)
        fun onUploadPicSuccess(it: UploadPicResponse.UploadPicInfo)
        fun onUploadPicFail(it: UploadPicResponse.UploadPicInfo)
        /**
         * Reached for a SprataModifyOfficeBindCardResponse whenever queryOpenStatus was the
         * presenter's last such request.
         */
        fun onOpenStatusSuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        fun onOpenStatusFail(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        /**
         * Reached after submitModify(false) or confirmModifyWithCode, since both wait for the same
         * kind of answer.
         */
        fun onModifyCardSuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        fun onModifyCardFail(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        /**
         * Reached after submitModify(true). confirmModifyWithCode later sends whatever getTransId
         * returns.
         */
        fun onSendSmsSuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        fun onSendSmsFail(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        fun onQueryDetailSuccess(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)
        fun onQueryDetailFail(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)
    }

    /**
     * Either queryOpenStatus, then submitModify(true) and confirmModifyWithCode, or
     * submitModify(false) alone. Each of these calls resets which answer is awaited.
     */
    interface Presenter : MvpPresenter<View> {
        fun queryOpenStatus()
        fun queryBindCardDetail()
        fun saveOcrResult()
        fun uploadPic()
        fun submitModify(sms: Boolean)
        fun confirmModifyWithCode()
    }
}
