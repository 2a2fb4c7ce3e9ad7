/*
 * Pairs the record list screen with its presenter: the presenter loads pages and reports trades,
 * errors or emptiness back, and reads the view's load mode to choose the page.
 */
package com.zaldadex.jiafutong.view.payment.activity.collect.record

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeListResponse.OnlineTradeListInfo

interface CollectRecordContract {

    interface View : MvpView {

        fun getLoadMode(): Int

        fun showTradeList(info: OnlineTradeListInfo, hasMore: Boolean)

        fun showError(info: OnlineTradeListInfo)

        fun showEmpty()
    }

    interface Presenter : MvpPresenter<View> {

        fun loadList(refresh: Boolean)
    }
}
