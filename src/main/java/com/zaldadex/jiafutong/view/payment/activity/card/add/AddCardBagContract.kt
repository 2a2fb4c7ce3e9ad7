/*
 * Defines the add-card screen's contract. The presenter issues four requests: verify code, submit
 * binding, bind-card detail, and bank lookup by card number. It pulls every form value it sends or
 * validates from the view's getters at call time. For each of the four replies, the view gets a
 * success callback when the reply code is "0000" and an error callback otherwise.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.add

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.BankResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse

interface AddCardBagContract {

    interface Presenter : MvpPresenter<View>{

        /**
         * The type argument is stored as the card type; a value of "1" exempts the form from the
         * open-area check.
         */
        fun requestVerifyCode(type: String?)

        fun submitBindCard(type: String?)

        fun queryBindCardDetail()

        fun queryBankByCardNo()
    }

    interface View : MvpView{

        fun getVerifyCode():String

        fun getCardNumber():String

        fun getBankProvince():String

        fun getBankCity():String

        fun getBankCounty():String?

        fun getPhoneNumber():String

        fun getAccountName():String

        fun getCertNumber():String

        /**
         * Read only for validation; its value is not sent in any request.
         */
        fun getOpenArea():String

        fun getBankBranch():String?

        fun onBindCardDetailSuccess(info: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)

        fun onBindCardDetailError(info: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)

        fun onVerifyCodeSuccess(info: VerifyCodeInfo)

        fun onVerifyCodeError(info: VerifyCodeInfo)

        fun onOnlineBankcardSuccess(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)

        fun onOnlineBankcardError(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)

        fun onBankSuccess(info: BankResponse.BankInfo)

        fun getBankCode():String?

        fun onBankError(info: BankResponse.BankInfo)

        fun getBranchId(): String?

        fun getCardType(): String?

        fun getBankName(): String?
    }
}
