/*
 * Defines how the office development list screen and its presenter talk: the presenter reads the
 * paging mode, office type and status filter from the view, and sends back list pages, empty and
 * error states, and the OEM rights flag.
 */
package com.zaldadex.jiafutong.view.home.fragment.header.hbgl.direct

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse.DevelopOfficeDetailInfo

interface DirectContract {

    interface Presenter : MvpPresenter<View> {

        fun queryOfficeDetail()

        fun loadOfficeList(showView: Boolean)

    }

    interface View : MvpView {

        fun getOfficeType(): String?

        fun getOfficeBusStatus(): String?

        fun getPageMode(): Int

        fun showError(msg: String?)

        fun showEmpty()

        fun showOfficeDetail(data: DevelopOfficeDetailInfo, isLastPage: Boolean)

        fun showOemRight(showStatus: String?)

        fun onOemRightFailed(msg: String?)

    }

}
