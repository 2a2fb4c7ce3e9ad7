/*
 * Defines how the team list screen and its presenter talk. The presenter fetches the OEM status
 * and pages of team data. The view supplies the filters and the request mode, then shows the
 * results, an empty state or errors.
 */
package com.zaldadex.jiafutong.view.home.fragment.header.hbgl.team

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse

interface TeamContract {

    interface Presenter: MvpPresenter<View> {

        fun queryOemStatus()

        fun loadTeamList(showLoading: Boolean)
    }

    interface View: MvpView {

        fun showOemStatus(data: String?)

        fun showOemStatusError(error: String?)

        fun getDevelopType(): String?

        fun getOfficeBusStatus(): String?

        fun getRequestMode(): Int

        fun showOfficeDetail(data: DevelopOfficeDetailResponse.DevelopOfficeDetailInfo, hasMore: Boolean)

        fun showEmptyState()

        fun showError(msg: String?)
    }
}
