/*
 * Sets the MVP contract for the partner statistics screen: the presenter loads either one
 * office-detail count or the overall statistics, and the view gets separate success and error
 * callbacks for the mine and team counts plus one callback for the combined statistics.
 */
package com.zaldadex.jiafutong.view.partner.fragment.partner2

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse
import com.zaldadex.jiafutong.model.data.statistical.AllStatisticsResponse

interface Partner2Contract {
    interface View : MvpView {
        fun showMinePartnerCount(info: DevelopOfficeDetailResponse.DevelopOfficeDetailInfo)
        fun showMineError(msg: String?)
        fun showTeamPartnerCount(info: DevelopOfficeDetailResponse.DevelopOfficeDetailInfo)
        fun showTeamError(msg: String?)
        fun showStatistics(info: AllStatisticsResponse.AllStatisticsInfo)
        fun showMessage(msg: String)
    }

    interface Presenter : MvpPresenter<View> {
        /**
         * isTeam selects which count is fetched and which success or error callback receives the
         * result.
         */
        fun loadDevelopOfficeDetail(isTeam: Boolean)
        fun loadAllStatistics(isShowLoading: Boolean)
    }
}
