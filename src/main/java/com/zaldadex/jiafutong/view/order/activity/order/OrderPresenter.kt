/*
 * Builds request parameters for order queries, order submission and paging, sends them through the
 * repository, and turns typed responses into view callbacks. Each load or submit method fills a
 * map from getParams() with values the view supplies, runs it through the view's buildParams, and
 * hands the repository call to request. handleResponse chooses a branch by response type and
 * treats only a code of "0000" as success. The view must be attached whenever a request is built,
 * because buildParams is reached through a non-null assertion that throws otherwise.
 */
package com.zaldadex.jiafutong.view.order.activity.order

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.OperOrderResponse
import com.zaldadex.jiafutong.model.data.order.AliPayResponse
import com.zaldadex.jiafutong.model.data.order.PayTypeResponse
import com.zaldadex.jiafutong.model.data.order.QueryPayOrderResponse
import com.zaldadex.jiafutong.model.data.order.ReceiveAddressResponse

class OrderPresenter : BasePresenter<OrderContract.View>(), OrderContract.Presenter {

    /**
     * Page number and page size are sent as strings by loadOrders, loadOrderPage and
     * loadProductPage; no method here changes them, so each call asks for page 1 with 10 rows.
     */
    private var pageIndex = 1
    private var pageSize = 10

    /**
     * This is the only query that passes showedLoading on to request; orderType is always sent as
     * "1".
     */
    override fun loadOrders(showedLoading: Boolean) {
        val params = getParams()
        params["orderCode"] = getView()?.getOrderCode()
        params["orderType"] = "1"
        params["pageSize"] = pageSize.toString()
        params["pageIndex"] = pageIndex.toString()
        getRepository().queryOrders(getView()?.buildParams(params)!!)
            .let { request(it, showedLoading) }
    }

    override fun loadOrderDetail() {
        val params = getParams()
        params["orderCode"] = getView()?.getOrderCode()
        getRepository().queryOrderDetail(getView()?.buildParams(params)!!)
            .let { request(it) }
    }

    override fun loadOrderPage() {
        val params = getParams()
        params["pageSize"] = pageSize.toString()
        params["pageIndex"] = pageIndex.toString()
        getRepository().queryOrderPage(getView()?.buildParams(params)!!)
            .let { request(it) }
    }

    override fun loadProductPage() {
        val params = getParams()
        params["pageSize"] = pageSize.toString()
        params["pageIndex"] = pageIndex.toString()
        getRepository().queryProductPage(getView()?.buildParams(params)!!)
            .let { request(it) }
    }

    /**
     * For ship type "0" the order is dropped before any request if the view has no address id;
     * other ship types go straight to building parameters.
     */
    override fun submitOrder() {
        if (getView()?.getShipType() == "0") {
            // A true result means the user has already been shown a message, so the method only
            // has to return.
            if (checkAddressSet()) return
        }
        val params = getParams()
        params["orderSrc"] = getView()?.getOrderSrc()
        params["shipType"] = getView()?.getShipType()
        // The address is only sent for ship type "0"
        if (getView()?.getShipType() == "0") {
            params["addrID"] = getView()?.getAddrId()
        }
        params["productList"] = getView()?.getProductList()
        getRepository().submitOrder(getView()?.buildParams(params)!!)
            .let { request(it) }
    }

    /**
     * A response whose data is null produces no callback, and response types outside these five
     * are ignored.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is OperOrderResponse -> {
                response.data?.let { data ->
                    when (data.code) {
                        "0000" -> {
                            getView()?.onOperOrderSuccess(data)
                        }
                        else -> {
                            getView()?.onOperOrderFail(data.msg)
                        }
                    }
                }
            }
            is ReceiveAddressResponse -> {
                response.data?.let { data ->
                    when (data.code) {
                        "0000" -> {
                            getView()?.onReceiveAddressSuccess(data)
                        }
                        else -> {
                            getView()?.onReceiveAddressFail(data.msg)
                        }
                    }
                }
            }
            is PayTypeResponse -> {
                // A successful pay type result needs no handling
                when (response.data?.code) {
                    "0000" -> {

                    }
                }
            }
            is AliPayResponse -> {
                // A successful Alipay result calls nothing on the view; only failures are
                // reported, using data.msg.
                response.data?.let { data ->
                    when (data.code) {
                        "0000" -> {
                        }
                        else -> {
                            getView()?.onAliPayFail(data.msg)
                        }
                    }
                }
            }
            is QueryPayOrderResponse -> {
                response.data?.let { data ->
                    when (data.code) {
                        "0000" -> {
                            // Success needs both codes: for example, code "0000" with payResult
                            // "0001" still calls onQueryPayOrderFail with data.msg.
                            if (data.payResult == "0000") {
                                getView()?.onQueryPayOrderSuccess(data)
                            } else {
                                getView()?.onQueryPayOrderFail(data.msg)
                            }
                        }
                        else -> {
                            getView()?.onQueryPayOrderFail(data.msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true after showing a message when the attached view's address id is null or empty;
     * with no view attached it returns false.
     */
    private fun checkAddressSet(): Boolean {
        getView()?.apply {
            if (getAddrId().isNullOrEmpty()) {
                showMessage("请先去添加收货地址！")
                return true
            }
        }
        return false
    }
}
