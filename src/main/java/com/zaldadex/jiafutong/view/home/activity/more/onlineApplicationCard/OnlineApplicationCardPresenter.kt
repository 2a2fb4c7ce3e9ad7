/*
 * Builds and sends the three requests for the online-application screen and routes each typed
 * response back to the view. Every load method starts from getParams(), adds its fields, passes
 * them through the view's buildParams and hands the repository call to request; results come back
 * through handleResponse.
 */
package com.zaldadex.jiafutong.view.home.activity.more.onlineApplicationCard

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.statistical.BusOrderStatisticsListResponse

class OnlineApplicationCardPresenter : BasePresenter<OnlineApplicationCardContract.View>(), OnlineApplicationCardContract.Presenter{
    /**
     * Neither paging value is changed here, so the featured request always asks for page 1 with 10
     * entries.
     */
    private var pageIndex: Int = 1
    private var pageSize: Int = 10
    override fun loadBestList(showLoading: Boolean, parentUid: String?, isBest:String?) {
        //根据上级uid获取下级菜单
        val params = getParams()
        params["parentUid"] = parentUid
        params["pageIndex"] = pageIndex.toString()
        params["pageSize"] = pageSize.toString()
        params["isBest"] = isBest
        // buildParams is reached through getView() and force-unwrapped, so the view must be
        // attached when a load method runs.
        request(getRepository().querySonMenu(getView()?.buildParams(params)!!)
                , showLoading)
    }

    override fun loadConfFlag(showLoading: Boolean) {
        //根据配置标识获取轮播图
        val params = getParams()
        params["confFlag"] = getView()?.getConfFlag()
        request(getRepository().queryAppMenu(getView()?.buildParams(params)!!)
                , showLoading)
    }

    override fun loadBanner(showLoading: Boolean) {
        //获取业务订单统计
        val params = getParams()
        //时间类型
        params["timeType"] = "0"
        //业务编号
        params["busCode"] = getView()?.getBusCode()
        request(getRepository().getBusOrderStatisticsList(getView()?.buildParams(params)!!)
                , showLoading)
    }

    /**
     * Dispatches by response type; a null data field or any other response type does nothing.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            //精选列表
            is PageBusShopListResponse -> response.data?.let {
                if (it.code=="0000") {
                    getView()?.onBestMenuLoaded(it)
                } else {
                    getView()?.showBestError(it.msg)
                }
            }
            is BannerMouldResponse -> response.data?.let {
                // Success here is judged by the outer response's code, while the other two
                // branches check the code on data; the error message still comes from data.
                if (response.code=="0000") {
                    getView()?.onBannerMouldLoaded(it)
                } else {
                    getView()?.showBannerError(it.msg)
                }
            }
            is BusOrderStatisticsListResponse -> response.data?.let {
                if (it.code=="0000") {
                    getView()?.onOrderStatisticsLoaded(it)
                } else {
                    getView()?.showOrderError(it.msg)
                }
            }
        }
    }

}
