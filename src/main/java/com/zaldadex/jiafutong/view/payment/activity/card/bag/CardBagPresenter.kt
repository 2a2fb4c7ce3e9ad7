package com.zaldadex.jiafutong.view.payment.activity.card.bag

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardResponse
import com.zaldadex.jiafutong.model.data.payment.card.DelOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse

class CardBagPresenter : BasePresenter<CardBagContract.View>(),CardBagContract.Presenter {
    /**
     * 加载银行卡
     */
    override fun loadBankcards() {
        // cardNumber is not set here, so the list query sends only what params and buildParams
        // supply.
        val params = params
        request(api.queryBankcards(view?.buildParams(params)!!))
    }

    /**
     * 加载绑卡状态
     */
    override fun loadBindCardStatus() {
        request(api.queryBindCardStatus(view?.buildParams(params)!!))
    }

    /**
     * 解绑卡
     * @param cardNumber 卡号
     */
    override fun unbindCard(cardNumber: String?) {
        val params = params
        // cardNumber is passed on even when null, because no check is made before the request.
        params["cardNumber"] = cardNumber
        request(api.unbindCard(view?.buildParams(params)!!))
    }

    /**
     * Replies are routed by response type. Only "0000" counts as success, and a reply whose data
     * is null is dropped without telling the view.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when(response){
            is QueryOnlineOfficeBankcardResponse -> {
                val data = response.data
                if (data != null){
                    if ("0000" == data.code){
                        view?.onBankcardListLoaded(data)
                    }else{
                        // A failed list load goes to showErrorMessage, while a failed unbind below
                        // uses showMessage.
                        view?.showErrorMessage(data.msg)
                    }
                }
            }
            is DelOnlineOfficeBankcardResponse ->{
                val data = response.data
                if (data != null){
                    if ("0000" == data.code){
                        view?.onCardDeleted(data)
                    }else{
                        view?.showMessage(data.msg)
                    }
                }
            }
            is OfficeSprataBindCardResponse -> {
                val data = response.data
                if (data != null){
                    if ("0000" == data.code){
                        view?.onBindCardStatus(data)
                    }else{
                        // On failure the whole payload, not just msg, is handed to the view.
                        view?.onBindCardError(data)
                    }
                }
            }
        }
    }


}
