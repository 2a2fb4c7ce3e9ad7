/*
 * Pairs the mine page's presenter, which asks for the office account, whether an account exists,
 * the order menu and an account switch, with a view that takes each result or its failure. Most
 * failures reach the view only as a message string, which may be null.
 */
package com.zaldadex.jiafutong.view.mine.fragment.mine3

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.common.BusOrderMenuListResponse
import com.zaldadex.jiafutong.model.data.mine.AccountIsHaveResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.user.UserResponse

interface Mine3Contract {

    interface View : MvpView {

        fun showOfficeAccount(it: OfficeAccountResponse.OfficeAccountInfo)

        /**
         * Unlike the other failure callbacks, this one gets the whole info rather than only its
         * message.
         */
        fun onOfficeAccountFailed(it: OfficeAccountResponse.OfficeAccountInfo)

        fun updateAccountSwitch(it: AccountIsHaveResponse.AccountIsHaveInfo)

        fun onAccountIsHaveFailed(it: String?)

        fun showOrderMenuList(it: BusOrderMenuListResponse.PageBusOrderListInfo)

        fun onOrderMenuListFailed(it: String?)

        fun showUserInfo(it: UserResponse.UserInfo)

        fun onUserInfoFailed(it: String?)
    }

    interface Presenter : MvpPresenter<View> {

        /**
         * showLoading is passed on to request, as it is for loadOrderMenuList.
         */
        fun loadOfficeAccount(showLoading: Boolean)

        fun queryAccountIsHave()

        fun loadOrderMenuList(showLoading: Boolean)

        fun switchAccount()
    }
}
