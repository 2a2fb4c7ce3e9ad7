/*
 * Presenter for the order details screen; it adds nothing to BasePresenter.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.order.details

import com.zaldadex.jiafutong.base.BasePresenter

class PayOrderDetailsPresenter : BasePresenter<PayOrderDetailsContract.View>(),
        PayOrderDetailsContract.Presenter {

}
