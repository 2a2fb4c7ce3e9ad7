/*
 * Loads the user's bank cards, checks bind-card status and unbinds a card, each by starting from
 * getParams(), passing the map through the view's buildParams and handing the repository call to
 * request(). handleResponse picks a branch by the response's type. Each branch ignores a null
 * payload, calls the view's success callback when the code is "0000", and otherwise reports the
 * failure to the view. A view must be attached when a request starts, because the `!!` after
 * buildParams throws if getView() returns null.
 */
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
        val params = getParams()
        // No extra keys are added to the base parameters for the card list.
        request(getRepository().queryBanner(getView()?.buildParams(params)!!))
    }

    /**
     * 加载绑卡状态
     */
    override fun loadBindCardStatus() {
        request(getRepository().queryBindCardStatus(getView()?.buildParams(getParams())!!))
    }

    /**
     * 解绑卡
     * @param cardNumber 卡号
     */
    override fun unbindCard(cardNumber: String?) {
        val params = getParams()
        // The card number goes in under "cardNumber"; a null number is stored as is rather than
        // rejected.
        params["cardNumber"] = cardNumber
        request(getRepository().unbindCard(getView()?.buildParams(params)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        // A response of any other type matches no branch and is dropped silently.
        when(response){
            is QueryOnlineOfficeBankcardResponse -> {
                val data = response.data
                if (data != null){
                    // Only the code "0000" counts as success; any other code, null included, takes
                    // the failure path.
                    if ("0000" == data.code){
                        getView()?.onBankcardListLoaded(data)
                    }else{
                        getView()?.showErrorMessage(data.msg)
                    }
                }
            }
            is DelOnlineOfficeBankcardResponse ->{
                val data = response.data
                if (data != null){
                    if ("0000" == data.code){
                        getView()?.onUnbindCardSuccess(data)
                    }else{
                        // Unbind failures go to showMessage, while list failures above use
                        // showErrorMessage.
                        getView()?.showMessage(data.msg)
                    }
                }
            }
            is OfficeSprataBindCardResponse -> {
                val data = response.data
                if (data != null){
                    if ("0000" == data.code){
                        getView()?.onBindCardStatus(data)
                    }else{
                        // The whole payload, not just its message, goes to the error callback.
                        getView()?.onBindCardError(data)
                    }
                }
            }
        }
    }


}
