/*
 * Declares the view and presenter pair for the mobile POS screen. Each presenter call sends a
 * request whose answer comes back through a matching view callback: success goes to a show or
 * start method and failure to an error method. The amount property lets the presenter pull the
 * entered value from the view.
 */
package com.zaldadex.jiafutong.view.payment.activity.aggregate.pos

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.OnLinePosResponse

interface MobilePosContract {
    interface View:MvpView{
        fun startPosPay(posInfo: OnLinePosResponse.OnLinePosInfo)
        fun showTradeError(msg: String)
        val amount:String
        fun showChannelError(msg: String?)
        fun showChannelExplain(info: ChannelExplainResponse.ChannelExplainResponseInfo)
        fun showExplainError(msg: String?)
        fun showMerchantChannels(channels: MerchantChannelListResponse.MerchantChannelListInfo)
    }
    interface Presenter:MvpPresenter<View>{
        fun submitOrder()
        fun queryChannelExplain(showLoad:Boolean)
        fun queryMerchantChannels(showLoad: Boolean)
    }
}
