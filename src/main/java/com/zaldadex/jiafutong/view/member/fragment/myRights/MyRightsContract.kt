/*
 * The two sides of buying a membership from a rights page: the presenter reads the rights code or
 * the order code from the view and sends the request. The view then starts payment, shows the
 * paid-order result, or shows one of several kinds of message.
 */
package com.zaldadex.jiafutong.view.member.fragment.myRights

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.hysj.BuyMemberOrderDetailResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberProfCfgResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberResponse
import com.zaldadex.jiafutong.model.data.order.AliPayResponse
import com.zaldadex.jiafutong.model.data.order.QueryPayOrderResponse

interface MyRightsContract {

    interface View : MvpView {
        /**
         * Sent as "orderCode" when the payment order is queried.
         */
        fun getOrderCode(): String?

        fun getBusRgtCode(): String?

        fun showProfileConfig(profileResponse: MemberProfCfgResponse.MemberProfCfgInfo)

        /**
         * Called with the member info when the purchase request returns "0000", to begin payment.
         */
        fun startMemberPay(memberResponse: MemberResponse.MemberInfo)

        fun startAliPay(aliPayResponse: AliPayResponse.AliPayInfo)

        fun navigateToOrderDetail(detail: BuyMemberOrderDetailResponse.BuyMemberOrderDetailInfo)

        /**
         * Called only when both the reply code and payResult are "0000".
         */
        fun showQueryResult(queryPayOrderInfo: QueryPayOrderResponse.QueryPayOrderInfo)

        fun showError(msg: String?)

        fun showInfo(msg: String?)

        fun showWarning(msg: String?)

        fun showNotice(msg: String?)

        fun showMessage(msg: String?)
    }

    interface Presenter : MvpPresenter<View> {
        /**
         * The show flag is handed on to request along with the call.
         */
        fun buyMember(show: Boolean)

        fun queryPayOrder(show: Boolean)
    }
}
