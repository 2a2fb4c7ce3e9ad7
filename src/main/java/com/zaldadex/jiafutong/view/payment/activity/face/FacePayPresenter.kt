/*
 * Builds request parameters for the face-payment actions from values the view supplies and sends
 * them through request(). handleResponse picks a view callback by the reply's type. submitPayment
 * and verifyFace both post onlineFastPay, and verifyFace also carries a trade number and face id
 * from an earlier step. The amount check runs first and stops either payment call when the amount
 * is blank. In every branch, only the data code "0000" counts as success; any other code sends the
 * message to an error callback.
 */
package com.zaldadex.jiafutong.view.payment.activity.face

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.fast.OnlineFastPayResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse

class FacePayPresenter: BasePresenter<FacePayContract.View>(),FacePayContract.Presenter {

    override fun loadPayInfo() {
        val params=getParams()
        // This fixed channel code is used here instead of the view's bus code.
        params["channelCode"]="80060030"
        request(getRepository().queryBanner(getView()?.buildParams(params)!!))
    }

    override fun submitPayment() {
        // checkAmountInput returns true only after it has toasted about a blank amount, so true
        // here means abort.
        if(checkAmountInput()){
            return
        }
        val params= getParams()
        params["bindUid"]=getView()?.getCardId()   //绑定卡ID
        params["amount"]=getView()?.getAmount()
        params["tradeType"]=getView()?.getOrderTypeValue()
        params["channelBusCode"]=getView()?.getBusCode()  //支付渠道业务代码

        // The reply is handled as OnlineFastPayResponse, and the view's order type decides what
        // follows.
        request(getRepository().onlineFastPay(getView()?.buildParams(params)!!))
    }

    override fun queryCards(showLoading:Boolean) {
        val params= getParams()
        params["channelCode"]=getView()?.getBusCode()
        // showLoading is passed through so callers can run this query silently.
        request(getRepository().requestMerchantChannelList(getView()?.buildParams(params)!!),showLoading)
    }

    override fun verifyFace(tradeNum: String?,faceUid:String?){
        if(checkAmountInput()){
            return
        }
        val params= getParams()
        params["bindUid"]=getView()?.getCardId()   //绑定卡ID
        params["channelBusCode"]=getView()?.getBusCode()  //支付渠道业务代码
        params["tradeNum"]=tradeNum
        params["amount"]=getView()?.getAmount()
        params["tradeType"]=getView()?.getOrderTypeValue()
        params["faceUid"]=faceUid
        request(getRepository().onlineFastPay(getView()?.buildParams(params)!!))
    }

    override fun loadCardList(showLoading: Boolean) {
        val params= getParams()
        params["channelCode"]=getView()?.getBusCode()
        // This posts the channel-explain query, and its reply goes to showChannelExplain.
        request(getRepository().requestChannelExplain(getView()?.buildParams(params)!!),showLoading)
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when(response){
            is OnlineFastPayResponse->{
                response.data?.apply {
                    if(this.code=="0000"){
                        // The order type is read when the reply arrives. "FACE_PAY_ORDER" asks for
                        // face authentication, "FACE_PAY_CONFIRM" reports success, and any other
                        // value produces no callback.
                        when(getView()?.getOrderTypeValue()){
                            "FACE_PAY_ORDER"->{
                                getView()?.onFaceAuthRequired(this)
                            }
                            "FACE_PAY_CONFIRM"->{
                                getView()?.onPaySuccess(this)
                            }
                        }

                    }else{
                        // A code other than "0000" is shown as a face error whatever the order
                        // type.
                        getView()?.showFaceError(this.msg)
                    }
                }
            }
            is QueryOnlineOfficeBankcardResponse->{
                response.data?.apply {
                    if(this.code=="0000"){
                        getView()?.onCardListLoaded(this)
                    }else{
                        getView()?.showMessage(this.msg)
                    }
                }
            }
            is MerchantChannelListResponse->{
                response.data?.apply {
                    if(this.code=="0000"){
                        getView()?.onChannelListLoaded(this)
                    }else{
                        getView()?.showCardQueryError(this.msg)
                    }
                }
            }
            is ChannelExplainResponse->{
                response.data?.apply {
                    if(this.code=="0000"){
                        getView()?.showChannelExplain(this)
                    }else{
                        getView()?.showPayError(this.msg)
                    }
                }
            }
        }
    }


    /**
     * 验证金额输入
     */
    private fun checkAmountInput(): Boolean {
        // Without a view there is nothing to check or toast, so the check reports no problem.
        val v = getView()?:return false

        val amountStr=v.getAmount()
        // Only null, empty or whitespace-only text is rejected; for example "0" passes.
        if(amountStr.isNullOrBlank()){
            v.showToast("请输入付款金额！")
            return true
        }
        return false
    }

}
