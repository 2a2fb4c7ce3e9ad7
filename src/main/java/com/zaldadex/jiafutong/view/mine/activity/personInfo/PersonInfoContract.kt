/*
 * Defines the profile screen's MVP calls: two presenter loads, for office info and addresses, each
 * answered through its own view display method, plus two view error calls, showError and
 * showErrorState, for reporting failures.
 */
package com.zaldadex.jiafutong.view.mine.activity.personInfo

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse
import com.zaldadex.jiafutong.model.data.order.ReceiveAddressResponse

interface PersonInfoContract {

    interface View : MvpView {

        fun showOfficeInfo(info: OfficeInfoResponse.OfficeInfo)

        fun showAddress(addressInfo: ReceiveAddressResponse.ReceiveAddressInfo)

        fun showError(msg: String)

        fun showErrorState(codeMsg: String)
    }

    interface Presenter : MvpPresenter<View> {

        fun loadOfficeInfo()

        fun loadAddressList()
    }
}
