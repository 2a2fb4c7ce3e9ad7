/*
 * Fetches the card list and saves a new card order for the sort screen, and handleResponse sends
 * each reply back to the view by its type. The save request reads the order string from the view
 * when it is called. Both requests throw if the view is detached, because of the `!!` after
 * buildParams.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.bag.bagSort

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse

class CardBagSortPresenter : BasePresenter<CardBagSortContract.View>(), CardBagSortContract.Presenter {

    /**
     * 查询银行卡
     */
    override fun queryBankcards() {
            val params = getParams()
            request(getRepository().queryBanner(getView()?.buildParams(params)!!))
    }

    /**
     * 保存卡片顺序
     */
    override fun saveSortOrder() {
        val params = getParams()
        // Stored under "cardList"; with no view the value is null, but the next line then throws
        // before anything is sent.
        params["cardList"] = getView()?.getSortOrder()
        request(getRepository().saveSortOrder(getView()?.buildParams(params)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        // Only the list and save reply types are handled; null data in either is ignored.
        when(response){
            is QueryOnlineOfficeBankcardResponse ->{
                val data = response.data
                if (data != null){
                    if ("0000" == data.code){
                        getView()?.onCardAdded(data)
                    }else{
                        getView()?.showError(data.msg)
                    }
                }
            }
            is AddOnlineOfficeBankcardResponse ->{
                val data = response.data
                if (data != null){
                    // Only code "0000" counts as a successful save; any other code is shown as a
                    // warning.
                    if ("0000" == data.code){
                        getView()?.onCardAddResult(data)
                    }else{
                        getView()?.showWarning(data.msg)
                    }
                }
            }
        }
    }

}
