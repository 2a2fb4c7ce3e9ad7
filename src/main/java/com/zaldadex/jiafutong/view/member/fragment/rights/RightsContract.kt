/*
 * Defines the two sides of the member rights screen. The presenter reads the account number and
 * order code from the view and issues member, configuration, order-query and order-detail
 * requests. It reports each outcome back through a matching show method or error method on the
 * view.
 */
package com.zaldadex.jiafutong.view.member.fragment.rights

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.hysj.BuyMemberOrderDetailResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberProfCfgResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberResponse
import com.zaldadex.jiafutong.model.data.order.AliPayResponse
import com.zaldadex.jiafutong.model.data.order.QueryPayOrderResponse

interface RightsContract {

    interface View : MvpView {
        /**
         * Supplies the account value that the presenter puts into the parameters of the member
         * info, refresh and configuration requests.
         */
        fun getAccountNumber(): String?

        fun getOrderCode(): String?

        fun showMemberInfo(info: MemberResponse.MemberInfo)

        fun showMemberError(msg: String?)

        fun showMemberProfCfg(info: MemberProfCfgResponse.MemberProfCfgInfo)

        fun showProfCfgError(msg: String?)

        fun showQueryPayOrder(info: QueryPayOrderResponse.QueryPayOrderInfo)

        fun showQueryPayError(msg: String?)

        fun showAliPayInfo(info: AliPayResponse.AliPayInfo)

        fun showAliPayError(msg: String?)

        fun showBuyMemberOrderDetail(info: BuyMemberOrderDetailResponse.BuyMemberOrderDetailInfo)

        fun showBuyMemberOrderError(msg: String?)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadMemberInfo()

        fun reloadMemberInfo(show: Boolean)

        fun loadMemberProfCfg(show: Boolean)

        fun queryPayOrder(show: Boolean)

        fun loadBuyMemberOrderDetail()
    }
}
