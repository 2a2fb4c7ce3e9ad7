/*
 * Pairs each presenter load call with the view callbacks that report its outcome: loadOfficeInfo
 * with showOfficeInfo or showOfficeError, loadMemberInfo with showMemberInfo or showMemberError,
 * loadRealNameInfo with showRealNameInfo or showAccountError, and loadMerchantStatus with
 * showMerchantStatus or showMerchantStatusError.
 */
package com.zaldadex.jiafutong.view.mine.activity.userInfo

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberInfoResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse

/**
 * 个人信息
 */
interface UserInfoContract {
    interface Presenter:MvpPresenter<View>{
        /**
         * 获取 mine 数据
         */
        fun loadOfficeInfo()

        /**
         * 获取 会员信息
         */
        fun loadMemberInfo()

        /*
        获取提现信息
         */
        fun loadRealNameInfo()

        /*
        获取 个人认证状态
         */
        fun loadMerchantStatus()
    }
    interface View:MvpView{
        fun showMerchantStatus(statusInfo: MerchantStatusResponse.MerchantStatusInfo)
        fun showMemberInfo(memberInfo: MemberInfoResponse.MemberInfo)
        fun showOfficeInfo(officeInfo: OfficeInfoResponse.OfficeInfo)
        fun showRealNameInfo(realNameItem: CompanyAccountRealNameResponse.CompanyAccountRealNameItem)
        /**
         * Unlike the other error callbacks, this one receives the whole status payload rather than
         * only its message.
         */
        fun showMerchantStatusError(statusInfo: MerchantStatusResponse.MerchantStatusInfo)
        fun showAccountError(msg: String?)
        fun showMemberError(msg: String?)
        /**
         * The only error callback whose message parameter is non-null.
         */
        fun showOfficeError(msg: String)
    }

}
