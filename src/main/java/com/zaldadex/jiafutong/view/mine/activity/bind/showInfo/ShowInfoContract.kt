/*
 * Pairs the detail page's view and presenter: queryDetail leads to showDetail on a "0000" code or
 * showError otherwise. Both receive the full detail object.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.showInfo

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse

interface ShowInfoContract {

    interface View : MvpView {
        fun showDetail(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)
        fun showError(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo)
    }

    interface Presenter : MvpPresenter<View> {
        fun queryDetail()
    }
}
