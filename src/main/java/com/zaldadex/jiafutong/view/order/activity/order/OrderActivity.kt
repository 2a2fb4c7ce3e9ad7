package com.zaldadex.jiafutong.view.order.activity.order

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.home.OperOrderResponse
import com.zaldadex.jiafutong.model.data.order.QueryPayOrderResponse
import com.zaldadex.jiafutong.model.data.order.ReceiveAddressResponse

class OrderActivity : BackBaseActivity(), OrderContract.View {

    override fun getLayoutId() = R.layout.common_blank_activity

    override fun createPresenter(): OrderPresenter? = OrderPresenter()

    override fun getOrderCode(): String? = null

    override fun getShipType(): String? = null

    override fun getOrderSrc(): String? = null

    override fun getAddrId(): String? = null

    override fun getProductList(): String? = null

    override fun showMessage(msg: String?) = showToast(msg)

    override fun onOperOrderSuccess(info: OperOrderResponse.OperOrderInfo) = showToast(info.msg)

    override fun onOperOrderFail(msg: String?) = showToast(msg)

    override fun onReceiveAddressSuccess(info: ReceiveAddressResponse.ReceiveAddressInfo) {
    }

    override fun onReceiveAddressFail(msg: String?) = showToast(msg)

    override fun onAliPayFail(msg: String?) = showToast(msg)

    override fun onQueryPayOrderSuccess(info: QueryPayOrderResponse.QueryPayOrderInfo) = showToast(info.msg)

    override fun onQueryPayOrderFail(msg: String?) = showToast(msg)
}
