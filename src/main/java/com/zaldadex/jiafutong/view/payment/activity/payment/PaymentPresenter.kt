/*
 * Drives the payment screen: each query method adds fields to the map from getParams, has the view
 * wrap it with buildParams, and passes the repository call to request. Replies come back through
 * handleResponse, which dispatches on the response type and calls a matching success or error
 * callback on the view. The qrCodeMode field is the only state kept between calls: queryPayCode
 * sets it before sending, and the ScanCodePayResponse branch hands it back to the view. Every
 * request needs an attached view, since the built parameters are forced non-null.
 */
package com.zaldadex.jiafutong.view.payment.activity.payment

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResultQuery

class PaymentPresenter : BasePresenter<PaymentContract.View>(),
    PaymentContract.Presenter {

    /**
     * Written by queryPayCode just before the scan-pay request and read when a ScanCodePayResponse
     * arrives, so overlapping requests report whichever mode was written last.
     */
    private var qrCodeMode = false//是否二维码

    override fun queryTradeStatus() {
        val params = getParams()
        params["cardId"] = getView()?.getCardId()

        request(getRepository().queryTradeStatus(getView()?.buildParams(params)!!), false)
    }

    /**
     * Makes no repository call: it copies the view's HTML content into a string and gives it back
     * to the view to open the card binding page.
     */
    override fun bindNewCard() {
        val sb = StringBuilder()
        sb.append(getView()?.getContentHtml())
        getView()?.openBindCardPage(sb.toString())
    }

    override fun queryPayInfo() {
        request(getRepository().requestPayInfo(getView()?.buildParams(getParams())!!), false)
    }

    override fun queryBankCards() {
        val params = getParams()
        // Fixed channel code, the same value queryPayCode sends as channelBusCode in QR mode.
        params["channelCode"] = "80060020" // 通道代码

        request(getRepository().queryBanner(getView()?.buildParams(params)!!), false)
    }

    /**
     * Queries the result of an earlier payment by its trade number, using tradeType PAYMENT_QUERY
     * and the view's channel values.
     */
    override fun refreshPayCode() {
        val params = getParams()
        params["channelUid"] = getView()?.getChannelUid2()
        params["tradeNum"] = getView()?.getTradeNum()
        params["tradeType"] = "PAYMENT_QUERY"//交易类型（PAYMENT_QR_CODE：扫码支付,  PAYMENT_CODE：刷卡支付,  PAYMENT_QUERY：扫码支付查询）
        params["channelBusCode"] = getView()?.getBusCode()

        request(getRepository().requestUnionTradeQuery(getView()?.buildParams(params)!!), false)
    }

    /**
     * Sends one scan-pay request in either mode. QR mode sends the scanned code with a fixed
     * channel code. Card mode first calls checkCardSelected and returns without a request if no
     * card is chosen; for example, a blank card id shows a toast and leaves qrCodeMode unchanged.
     */
    override fun queryPayCode(isQrCode: Boolean) {
        val params = getParams()
        if (isQrCode) {
            qrCodeMode = isQrCode
            params["channelBusCode"] = "80060020"
            params["qrCodeUrl"] = getView()?.getScanQrCode()//付款码
            params["tradeType"] = "PAYMENT_QR_CODE"//交易类型（PAYMENT_QR_CODE：扫码支付,  PAYMENT_CODE：刷卡支付,  PAYMENT_QUERY：扫码支付查询）

        } else {
            if (checkCardSelected()) return
            qrCodeMode = isQrCode
            params["bindUid"] = getView()?.getCardId()
            params["tradeType"] = "PAYMENT_CODE"//交易类型（PAYMENT_QR_CODE：扫码支付,  PAYMENT_CODE：刷卡支付,  PAYMENT_QUERY：扫码支付查询）
            params["channelUid"] = getView()?.getChannelUid2()
            params["channelBusCode"] = getView()?.getBusCode()
        }


        request(getRepository().scanCodePay(getView()?.buildParams(params)!!), false)
    }

    /**
     * Routes each reply by its runtime type, and a reply whose data is null gives no callback. The
     * first two branches test the code inside data, while the other three test the code on the
     * response itself.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is ScanCodePayResponse -> {//扫码支付（付款码、二维码）
                val data = response.data
                data?.let {
                    if (it.code == "0000") {
                        getView()?.onScanCodePayResult(it, qrCodeMode)
                    } else {
                        getView()?.showScanError(it.msg)
                    }
                }
            }
            is QueryOnlineOfficeBankcardResponse -> {//查询银行卡
                val data = response.data
                data?.let {
                    if (it.code == "0000") {
                        getView()?.onCardAdded(it)
                    } else {
                        getView()?.showSignError(it.msg)
                    }
                }
            }

            is PayInfoResponse -> {//支付接口
                val data = response.data
                data?.let {
                    if (response.code == "0000") {
                        getView()?.onPayInfoLoaded(it)
                    } else {
                        getView()?.showPayError(it.msg)
                    }
                }
            }
            is ScanCodePayResultQuery -> {//扫码支付查询
                val data = response.data
                data?.let {
                    if (response.code == "0000") {
                        getView()?.onPayResultQueried(it)
                    } else {
                        getView()?.showQueryError(it.msg!!)
                    }
                }
            }


            is AddOnlineOfficeBankcardResponse -> {//添加银行卡
                val data = response.data
                data?.let {
                    if (response.code == "0000") {
                        getView()?.onSelectedCardSet(data)
                    } else {
                        getView()?.showCardError(data.msg!!)
                    }
                }
            }
        }
    }


    /**
     * Returns true after showing a toast when the view reports a null or blank card id, so callers
     * stop on true. With no view attached, it returns false.
     */
    private fun checkCardSelected(): Boolean {
        getView()?.let {
            if (it.getCardId().isNullOrBlank()) {
                it.showToast("请选择支付卡！")
                return true
            }
        }
        return false
    }


}
