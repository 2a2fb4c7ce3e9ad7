/*
 * Pairs the merchant access screen with its presenter. The presenter runs the merchant status
 * check and the real-name query, and the view receives each result or error.
 */
package com.zaldadex.jiafutong.view.merchantAccess

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse

interface MerchantAccessContract {

    interface View : MvpView {
        //商户资格检测返回结果
        fun showMerchantStatus(info: MerchantStatusResponse.MerchantStatusInfo)

        //查询用户实名信息返回结果
        fun showCompanyAccountRealName(item: CompanyAccountRealNameResponse.CompanyAccountRealNameItem)

        /**
         * Takes the whole status info rather than just a message, so the view can read any field
         * of a failed check.
         */
        fun showMerchantStatusError(info: MerchantStatusResponse.MerchantStatusInfo)

        fun showError(msg: String?)
    }

    interface Presenter : MvpPresenter<View> {

        //商户资格检测
        fun loadMerchantStatus()

        //查询用户实名信息
        fun loadCompanyAccountRealName()
    }
}
