/*
 * Declares the view/presenter pair for the online-application screen. The view supplies busCode
 * and confFlag as request inputs and receives three kinds of results, each with a success callback
 * and an error callback taking the message; the presenter exposes one load method per request,
 * each taking a showLoading flag.
 */
package com.zaldadex.jiafutong.view.home.activity.more.onlineApplicationCard

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.statistical.BusOrderStatisticsListResponse

interface OnlineApplicationCardContract {
    interface View :MvpView{
        fun onBannerMouldLoaded(bannerMouldInfo : BannerMouldResponse.BannerMouldInfo)
        fun onBestMenuLoaded(sonMenuInfo : PageBusShopListResponse.SonMenuInfo)
        fun onOrderStatisticsLoaded(orderStatisticsInfo: BusOrderStatisticsListResponse.BusOrderStatisticsInfo)
        fun getBusCode():String
        fun showOrderError(msg:String)
        fun showBestError(msg:String?)
        fun showBannerError(msg:String?)
        fun getConfFlag():String
    }

    interface Presenter:MvpPresenter<View>{
        fun loadConfFlag(showLoading: Boolean)
        //加载业务精选列表
        fun loadBestList(showLoading: Boolean,parentUid: String?,isBest:String?)
        //加载订单统计数据
        fun loadBanner(showLoading: Boolean)

    }
}
