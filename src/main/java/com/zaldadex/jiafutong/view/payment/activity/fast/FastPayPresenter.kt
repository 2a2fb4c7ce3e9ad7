/*
 * Builds the four fast-pay requests and routes their replies back to the view. Each public method
 * reads fields from the view and puts them under request keys. It then passes the signed map to a
 * repository call through request. Replies arrive later in handleResponse, which picks the view
 * callback by response type and result code.
 */
package com.zaldadex.jiafutong.view.payment.activity.fast

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.fast.OnlineFastPayResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse

/**
 * Each request fills the inherited params map, signs it through the view and sends it. The !! on
 * buildParams means a view must be attached.
 */
class FastPayPresenter : BasePresenter<FastPayContract.View>()
    , FastPayContract.Presenter {

    override fun queryChannelExplain() {
        val params = getParams()
        // The channel code goes under channelCode here, but submitFastPay sends the same value
        // under channelBusCode.
        params["channelCode"] = getView()?.getChannelCode4()

        request(getRepository().requestChannelExplain(getView()?.buildParams(params)!!))
    }

    override fun submitFastPay() {
        // A blank amount shows a toast and returns before any parameter is set, so no request goes
        // out.
        if (checkAmountEmpty()) return

        val params = getParams()
        params["bindUid"] = getView()?.getBindUid()
        params["amount"] = getView()?.getAmount()
        params["channelBusCode"] = getView()?.getChannelCode4()
        // Example: channel code 80060060 sends tradeType QUICK_HTML_SMALL, and any other code,
        // null included, sends QUICK_HTML.
        if (getView()?.getChannelCode4()=="80060060"){
            params["tradeType"] = "QUICK_HTML_SMALL"
        }else{
            params["tradeType"] = "QUICK_HTML"
        }
        request(getRepository().onlineFastPay(getView()?.buildParams(params)!!))
    }

    override fun queryOnlineBankcard(isLoading: Boolean) {
        val params = getParams()
        params["channelCode"] = getView()?.getChannelCode4()

        // The reply is not returned here; it reaches the view through handleResponse as a
        // QueryOnlineOfficeBankcardResponse, and isLoading is passed on to request.
        request(getRepository().queryBanner(getView()?.buildParams(params)!!), isLoading)
    }

    override fun queryMerchantChannelList(isLoading: Boolean) {
        val params = getParams()
        params["channelCode"] = getView()?.getChannelCode4()

        request(getRepository().requestMerchantChannelList(getView()?.buildParams(params)!!), isLoading)
    }

    /**
     * Only data with code 0000 reaches a show callback, and any other code passes data.msg to the
     * matching error callback. Null data, or a response type not listed, produces no callback at
     * all.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is OnlineFastPayResponse -> {
                response.data?.let {
                    if (it.code == "0000") {
                        getView()?.showOnlinePay(it)
                    }else{
                        getView()?.showOnlinePayError(it.msg)
                    }
                }
            }

            is QueryOnlineOfficeBankcardResponse -> {
                response.data?.let {
                    if (it.code == "0000"){
                        getView()?.showOnlineBankcard(it)
                    }else{
                        getView()?.showBankcardError(it.msg)
                    }
                }
            }

            is MerchantChannelListResponse -> {
                response.data?.let {
                    if (it.code == "0000"){
                        getView()?.showMerchantChannelList(it)
                    }else{
                        getView()?.showMerchantChannelError(it.msg)
                    }
                }
            }

            is ChannelExplainResponse -> {
                response.data?.let {
                    if (it.code == "0000"){
                        getView()?.showChannelExplain(it)
                    }else{
                        getView()?.showChannelExplainError(it.msg)
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a view is attached and its amount is null, empty or whitespace, so "
     * " blocks submission. With no view it returns false.
     */
    private fun checkAmountEmpty(): Boolean {
        getView()?.let {
            if (it.getAmount().isNullOrBlank()) {
                it.showToast("请输入付款金额！")
                return true
            }
        }
        return false
    }

}
