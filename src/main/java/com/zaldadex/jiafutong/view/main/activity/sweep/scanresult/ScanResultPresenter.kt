/*
 * Builds request parameters for a scan-to-pay flow and routes the server replies back to the view.
 * Each request method starts from getParams(), adds values read from the view plus a fixed trade
 * type and channel code, and lets the view's buildParams turn the map into the body for a
 * repository call. That call is then handed to request. The replies come back through
 * handleResponse, which dispatches on the response type and on the "0000" success code.
 */
package com.zaldadex.jiafutong.view.main.activity.sweep.scanresult

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResultQuery

class ScanResultPresenter : BasePresenter<ScanResultContact.View>(),ScanResultContact.Presenter {
    /**
     * Sends the scanned QR code URL and trade number together with the card, payee name and amount
     * read from the view. The second argument false is also used by queryScanStatus but is left
     * out by queryBankCards.
     */
    override fun submitPayment(info: ScanCodePayResponse.ScanCodePayInfo) {
        val map = getParams()
        map["bindUid"] = getView()?.getCardId()
        map["channelBusCode"] = "80060020"
        map["qrCodeUrl"] = info.qrCodeUrl
        map["tradeNum"] = info.tradeNum
        map["merchantName"] = getView()?.getPayeeName()
        map["tradeType"] = "PAYMENT_SCAN"
        map["amount"] = getView()?.getPaymentAmount()
        request(getRepository().scanCodePay(getView()?.buildParams(map)!!),false)
    }

    override fun queryBankCards() {
        val map = getParams()
        map["channelCode"] = "80060020"
        request(getRepository().queryBanner(getView()?.buildParams(map)!!))
    }

    /**
     * Hands the view's own HTML content straight back to it to open as a page; the StringBuilder
     * holds only that one piece.
     */
    override fun checkSignUp() {
        val url = StringBuilder()
        url.append(getView()?.getContentHtml())
        getView()?.openHtmlPage(url.toString())
    }

    /**
     * Polls the status of the trade whose number the view holds, using trade type PAYMENT_QUERY
     * instead of PAYMENT_SCAN.
     */
    override fun queryScanStatus() {
        val map = getParams()
        map["tradeNum"] = getView()?.getTradeNum()
        map["tradeType"] = "PAYMENT_QUERY"
        map["channelBusCode"] = "80060020"
        request(getRepository().requestUnionTradeQuery(getView()?.buildParams(map)!!),false)
    }

    /**
     * A reply whose data is null is dropped without any view call, and reply types not matched
     * here are ignored.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is ScanCodePayResponse -> {
                response.data?.let {
                    if (it.code == "0000") {
                        getView()?.handlePayStatus(it)
                    } else {
                        getView()?.showToast(it.msg)
                    }
                }
            }
            is QueryOnlineOfficeBankcardResponse -> {
                response.data?.let {
                    if (it.code == "0000") {
                        getView()?.showBankCards(it)
                    } else {
                        getView()?.showMessage(it.msg)
                    }
                }
            }
            is ScanCodePayResultQuery -> {
                response.data?.let {
                    // Here success is judged by the outer response code, while the two cases above
                    // check the code inside data.
                    if(!response.code.equals("0000")){
                        getView()?.onPollFailed(it.msg!!)
                    }else{
                        getView()?.onPayResultQuery(it)
                    }
                }
            }
        }
    }
}
