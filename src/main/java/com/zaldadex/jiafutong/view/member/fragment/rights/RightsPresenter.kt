/*
 * Builds request parameters from the view's account number or order code and sends them through
 * the repository with request. Replies arrive in handleResponse, which picks a branch by the
 * response's runtime type. A data code of "0000" counts as success, and any other code goes to the
 * matching error method with the response's msg. A response whose data is null is dropped without
 * calling the view.
 */
package com.zaldadex.jiafutong.view.member.fragment.rights

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.hysj.BuyMemberOrderDetailResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberProfCfgResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberResponse
import com.zaldadex.jiafutong.model.data.order.AliPayResponse
import com.zaldadex.jiafutong.model.data.order.QueryPayOrderResponse

class RightsPresenter : BasePresenter<RightsContract.View>(), RightsContract.Presenter {

    override fun loadMemberInfo() {
        // Unlike reloadMemberInfo and loadMemberProfCfg, this call passes no show flag to request.
        val params = getParams()
        params[""] = getView()?.getAccountNumber()
        val resposity = getRepository()
        request(resposity.memberInfo(getView()?.buildParams(params)!!))
    }

    override fun reloadMemberInfo(show: Boolean) {
        val params = getParams()
        params[""] = getView()?.getAccountNumber()
        request(getRepository().refreshMemberInfo(getView()?.buildParams(params)!!), show)
    }

    override fun loadMemberProfCfg(show: Boolean) {
        val params = getParams()
        params[""] = getView()?.getAccountNumber()
        request(getRepository().memberProfCfg(getView()?.buildParams(params)!!), show)
    }

    /**
     * Fixes orderType to "2" and always asks for page 1 with a page size of 10, so only that first
     * page of matches for the view's order code is requested.
     */
    override fun queryPayOrder(show: Boolean) {
        val params = getParams()
        params["orderCode"] = getView()?.getOrderCode()
        params["orderType"] = "2"
        params["pageSize"] = "10"
        params["pageIndex"] = "1"
        request(getRepository().queryOrders(getView()?.buildParams(params)!!), show)
    }

    override fun loadBuyMemberOrderDetail() {
        val params = getParams()
        params["orderCode"] = getView()?.getOrderCode()
        request(getRepository().buyMemberOrderDetail(getView()?.buildParams(params)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        if (response is MemberResponse) {
            response.data?.let {
                if (it.code == "0000") {
                    getView()?.showMemberInfo(it)
                } else {
                    getView()?.showMemberError(it.msg)
                }
            }
        } else if (response is MemberProfCfgResponse) {
            response.data?.let {
                if (it.code == "0000") {
                    getView()?.showMemberProfCfg(it)
                } else {
                    getView()?.showProfCfgError(it.msg)
                }
            }
        } else if (response is QueryPayOrderResponse) {
            response.data?.let {
                // A pay query succeeds only when both code and payResult are "0000"; for example,
                // code "0000" with payResult "0001" still reaches showQueryPayError.
                if (it.code == "0000" && it.payResult == "0000") {
                    getView()?.showQueryPayOrder(it)
                } else {
                    getView()?.showQueryPayError(it.msg)
                }
            }
        } else if (response is AliPayResponse) {
            response.data?.let {
                if (it.code == "0000") {
                    getView()?.showAliPayInfo(it)
                } else {
                    getView()?.showAliPayError(it.msg)
                }
            }
        } else if (response is BuyMemberOrderDetailResponse) {
            response.data?.let {
                if (it.code == "0000") {
                    getView()?.showBuyMemberOrderDetail(it)
                } else {
                    getView()?.showBuyMemberOrderError(it.msg)
                }
            }
        }
    }
}
