/*
 * The view hands the presenter its form values, the chosen area and bank codes and names, and the
 * shown area and bank text used to tell whether a choice was made. The presenter offers three
 * requests, and each reply reaches the view through a success or an error callback.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.card

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.RealNameAuthResponse
import com.zaldadex.jiafutong.model.data.mine.SprataModifyOfficeBindCardResponse

/**
 * Contract for real-name card binding: the bound details, the sms code and the real-name submit.
 */
interface BindCardContract {

    interface View : MvpView {
        /**
         * Bank and branch values may be null; submit sends them unchanged.
         */
        fun getBankName(): String?
        fun getBankCode(): String?
        fun getSubName(): String?
        fun getSubCode(): String?
        fun getCode(): String
        /**
         * The card number, then the province, city and county codes that are sent as openProvince,
         * openCity and area.
         */
        fun getAccountNo(): String
        fun getProvinceCode(): String
        fun getCityCode(): String
        fun getCountryCode(): String?
        fun getPhone(): String
        fun getName(): String
        fun getIdNumber(): String
        /** The area and bank as shown ("" while not chosen). */
        fun getArea(): String
        /**
         * A null value counts as not chosen, as does blank text.
         */
        fun getBank(): String?
        fun getExtraCode(): String

        /** A message for the user. */
        fun showError(msg: String?) = showToast(msg)

        /**
         * Gets the bound details when their query returns "0000"; otherwise onBindCardDetailError
         * gets the reply.
         */
        fun showVerifyResult(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)
        fun onBindCardDetailError(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)
        fun onModifySuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        fun onModifyFailed(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        fun startCountdown(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        fun onModifyError(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo)
        /**
         * Gets the reply when the sms code request returns "0000"; otherwise onVerifyCodeError
         * gets it.
         */
        fun showVerifyCode(it: VerifyCodeInfo)
        fun onVerifyCodeError(it: VerifyCodeInfo)
        /**
         * Gets the server message of a failed real-name submit, or "" when that message is null.
         */
        fun onRequestError(msg: String)
        fun onRealNameAuthSuccess(it: RealNameAuthResponse.RealNameAuthInfo)
    }

    interface Presenter : MvpPresenter<View> {
        /**
         * Of the three requests, sendVerifyCode and submit check the inputs first and send nothing
         * when a check fails.
         */
        fun loadBindCardDetail()
        fun sendVerifyCode()
        fun submit()
    }
}
