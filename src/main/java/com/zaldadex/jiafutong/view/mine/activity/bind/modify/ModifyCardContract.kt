/*
 * Defines the MVP contract for changing the withdrawal card. The view exposes the form values the
 * presenter reads, plus callbacks for three remote results: send code, update account and load
 * detail. The presenter offers the three matching actions, which the activity calls from clicks
 * and setup.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.modify

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.UpdateSprataAccountResponse

interface ModifyCardContract {

    /**
     * Each request has a success callback and an error callback carrying the same response type.
     */
    interface View:MvpView{
        fun onSendCodeSuccess(it: VerifyCodeInfo)
        fun onSendCodeError(it: VerifyCodeInfo)
        fun onUpdateAccountSuccess(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo)
        fun onUpdateAccountError(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo)
        fun onBindCardDetailLoaded(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)
        fun onBindCardDetailError(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)

        /**
         * Getters return the current form text; the codes are read-only here even though the
         * activity stores them.
         */
        fun getVerifyCode(): String
        fun getAccountNo(): String
        val provinceCode: String
        val cityCode: String
        val countryCode: String
        val bankCode: String?
        val subCode: String?
        fun getEmptyText(): String
        fun getAreaText(): String
        fun getBankText(): String
        fun getPhone(): String
        fun getName(): String
        fun getCertNumber(): String
        val bankName: String?
        val subName: String?
    }

    /**
     * loadDetail runs at setup, while sendVerifyCode and submitModify run on button clicks.
     */
    interface Presenter: MvpPresenter<View> {
        fun sendVerifyCode()
        fun loadDetail()
        fun submitModify()
    }
}
