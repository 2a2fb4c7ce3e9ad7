/*
 * Sends two requests on behalf of a rights page: buyMember passes the chosen busRgtCode to the
 * member endpoint, and queryPayOrder looks up the order by its code. handleResponse tells the
 * replies apart by type and acts only on those that carry data.
 */
package com.zaldadex.jiafutong.view.member.fragment.myRights

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberResponse
import com.zaldadex.jiafutong.model.data.order.QueryPayOrderResponse

class MyRightsPresenter : BasePresenter<MyRightsContract.View>(), MyRightsContract.Presenter {

    override fun buyMember(show: Boolean) {
        val params = getParams()
        params["busRgtCode"] = getView()?.getBusRgtCode()
        request(getRepository().memberInfo(getView()?.buildParams(params)!!), show)
    }

    override fun queryPayOrder(show: Boolean) {
        val params = getParams()
        params["orderCode"] = getView()?.getOrderCode()
        // The query is fixed: order type "2", first page, ten rows per page.
        params["orderType"] = "2"
        params["pageSize"] = "10"
        params["pageIndex"] = "1"
        request(getRepository().queryOrders(getView()?.buildParams(params)!!), show)
    }

    override fun handleResponse(response: BaseResponse<*>) {
        if (response is MemberResponse) {
            response.data?.let {
                if (it.code == "0000") {
                    getView()?.startMemberPay(it)
                } else {
                    // A failed purchase request reaches the view through showMessage, not
                    // showError.
                    getView()?.showMessage(it.msg)
                }
            }
        } else if (response is QueryPayOrderResponse) {
            response.data?.let {
                // Example: a reply with code "0000" but payResult "1111" still fails this test and
                // goes to showError with the reply's msg.
                if (it.code == "0000" && it.payResult == "0000") {
                    getView()?.showQueryResult(it)
                } else {
                    getView()?.showError(it.msg)
                }
            }
        }
    }
}
