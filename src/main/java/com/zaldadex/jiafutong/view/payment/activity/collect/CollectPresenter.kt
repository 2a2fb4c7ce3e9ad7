/*
 * Turns the collection screen's inputs into repository requests and sends each typed response back
 * to the matching view callback. Each action takes a map from getParams, adds its own fields, lets
 * the view's buildParams finish it, and passes the result to request with a boolean flag.
 * Responses return through handleResponse, which dispatches on the response class and checks a
 * code to choose the success or the error callback. A view must be attached when any action runs,
 * because the buildParams result is force-unwrapped.
 */
package com.zaldadex.jiafutong.view.payment.activity.collect

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PaySignUpResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResultQuery
import com.zaldadex.jiafutong.model.data.receivePayment.ReceivePaymentResponse

class CollectPresenter : BasePresenter<CollectContract.View>(), CollectContract.Presenter {

    override fun queryMerchantStatus() {
        val params = getParams()
        // Maps the view's trade type to the query type sent with the request. For example,
        // "ALI_PAY_CODE" becomes "ALI_MERCHANT_STATUS", and an unlisted or null type sends an
        // empty string.
        params["tradeType"] = when (getView()?.getTradeType()) {
            "REPORT_CODE" -> {
                "UNION_MERCHANT_REPORT"
            }
            "UNION_PAY_CODE" -> {
                "UNION_MERCHANT_STATUS"
            }
            "ALI_PAY_CODE" -> {
                "ALI_MERCHANT_STATUS"
            }
            "WEIXIN_PAY_CODE" -> {
                "WEXIN_MERCHANT_STATUS"
            }
            else -> ""
        }
        // Unlike the other actions, this bus code is fixed rather than taken from the view's
        // channel code.
        params["channelBusCode"] = "80060040"
        request(getRepository().requestMerchantStatus(getView()?.buildParams(params)!!), false)
    }

    override fun loadPayInfo() {
        request(getRepository().requestPayInfo(getView()?.buildParams(getParams())!!))
    }

    override fun submitPayment() {
        // Stops before any request when the amount is null or blank; validateAmount has already
        // shown the toast in that case.
        if (validateAmount()) return
        val params = getParams().apply {
            put("amount", getView()?.getAmount())
            put("tradeType", getView()?.getTradeType())
            put("channelBusCode", getView()?.getChannelCode3())
        }
        // The amount is sent as the raw string from the view; only emptiness is checked, not
        // format or range.
        request(getRepository().requestPayment(getView()?.buildParams(params)!!), false)
    }

    override fun queryUnionTrade() {
        val params = getParams()
        params["channelBusCode"] = getView()?.getChannelCode3()
        params["tradeNum"] = getView()?.getTradeNum()
        params["tradeType"] = "UNION_QUERY"
        request(getRepository().requestUnionTradeQuery(getView()?.buildParams(params)!!), false)
    }

    override fun loadChannelExplain(isShow: Boolean) {
        val params = getParams()
        params["channelCode"] = getView()?.getChannelCode3()
        request(getRepository().requestChannelExplain(getView()?.buildParams(params)!!), isShow)
    }

    override fun loadMerchantChannelList(isShow: Boolean) {
        val params = getParams()
        params["channelCode"] = getView()?.getChannelCode3()
        request(getRepository().requestMerchantChannelList(getView()?.buildParams(params)!!), isShow)
    }

    /**
     * A response whose data is null reaches no callback, and response types not listed here are
     * ignored.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is PayInfoResponse -> {
                response.data?.let {
                    // Pay info is judged by the outer response code, while the other branches
                    // check the code inside data; the error message still comes from data.
                    if (response.code == "0000") getView()?.showPayInfo(it)
                    else getView()?.showPayInfoError(it.msg)
                }
            }
            is ReceivePaymentResponse -> {
                response.data?.let {
                    if (it.code == "0000") getView()?.showReceivePayment(it)
                    else getView()?.showReceivePaymentError(it.msg)
                }
            }
            is ScanCodePayResultQuery -> {
                response.data?.let {
                    if (it.code == "0000") getView()?.showScanCodePayResult(it)
                    else getView()?.showScanCodePayError(it.msg!!)
                }
            }
            is PaySignUpResponse -> {
                response.data?.let {
                    if (it.code == "0000") getView()?.showPaySignUp(it)
                    else getView()?.showPaySignUpError(it.msg)
                }
            }
            is MerchantChannelListResponse -> {
                response.data?.let {
                    if (it.code == "0000") getView()?.showMerchantChannelList(it)
                    else getView()?.showMerchantChannelError(it.msg)
                }
            }
            is ChannelExplainResponse -> {
                response.data?.let {
                    if (it.code == "0000") getView()?.showChannelExplain(it)
                    else getView()?.showChannelExplainError(it.msg)
                }
            }
        }
    }

    /**
     * Returns true, after showing a toast, when the amount is null or blank. Returns false when
     * the amount has text or when no view is attached, so callers go ahead in that case.
     */
    private fun validateAmount(): Boolean {
        getView()?.apply {
            val amount = getAmount()
            // This return exits validateAmount itself, because the lambda passed to apply is
            // inlined.
            return amount.isNullOrBlank().also {
                if (it) showToast("请输入收款金额！")
            }
        }
        return false
    }
}
