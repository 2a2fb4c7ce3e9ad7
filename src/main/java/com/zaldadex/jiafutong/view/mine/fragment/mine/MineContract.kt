/*
 * Declares both sides of the account screen. The presenter starts the office-account and
 * account-status requests, and the view receives each result through a success or error callback.
 */
package com.zaldadex.jiafutong.view.mine.fragment.mine

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.AccountIsHaveResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.user.UserResponse

interface MineContract {

    interface View : MvpView {

        fun showOfficeAccount(info: OfficeAccountResponse.OfficeAccountInfo)

        /**
         * Unlike the other error callbacks, this one gets the whole info, and the view reads msg
         * from it.
         */
        fun showOfficeAccountError(info: OfficeAccountResponse.OfficeAccountInfo)

        fun showAccountIsHave(info: AccountIsHaveResponse.AccountIsHaveInfo)

        fun showAccountIsHaveError(msg: String?)

        fun showUserInfo(info: UserResponse.UserInfo)

        fun showUserInfoError(msg: String?)
    }

    interface Presenter : MvpPresenter<View> {

        /**
         *  加载我的数据
         */
        fun refreshOfficeAccount(refresh: Boolean)

        fun loadOfficeAccount()

        fun loadAccountStatus()
    }
}
