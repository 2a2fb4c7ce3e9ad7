/*
 * Declares the contract between the order screen and its presenter. The view supplies the order
 * code, ship type, source, address id and product list as strings. It receives success or failure
 * callbacks for order operations, address lookups, Alipay payment and pay-order queries. The
 * presenter exposes the load and submit actions that lead to those callbacks.
 */
package com.zaldadex.jiafutong.view.order.activity.order

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.OperOrderResponse
import com.zaldadex.jiafutong.model.data.order.QueryPayOrderResponse
import com.zaldadex.jiafutong.model.data.order.ReceiveAddressResponse

interface OrderContract {

    interface View : MvpView {
        fun getOrderCode(): String?

        /**
         * "0" means the order is shipped and needs an address id.
         */
        fun getShipType(): String?

        fun getOrderSrc(): String?

        fun getAddrId(): String?

        fun getProductList(): String?

        fun showMessage(msg: String?)

        fun onOperOrderSuccess(info: OperOrderResponse.OperOrderInfo)

        fun onOperOrderFail(msg: String?)

        fun onReceiveAddressSuccess(info: ReceiveAddressResponse.ReceiveAddressInfo)

        fun onReceiveAddressFail(msg: String?)

        /**
         * Only a failure callback is declared for Alipay; no success counterpart exists in this
         * contract.
         */
        fun onAliPayFail(msg: String?)

        fun onQueryPayOrderSuccess(info: QueryPayOrderResponse.QueryPayOrderInfo)

        fun onQueryPayOrderFail(msg: String?)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadOrders(showedLoading: Boolean)
        fun loadOrderDetail()
        fun loadOrderPage()
        fun loadProductPage()
        fun submitOrder()
    }
}
