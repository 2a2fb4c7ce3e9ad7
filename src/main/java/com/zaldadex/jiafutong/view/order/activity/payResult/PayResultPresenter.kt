/*
 * Presenter for the pay result screen; adds nothing to BasePresenter.
 */
package com.zaldadex.jiafutong.view.order.activity.payResult

import com.zaldadex.jiafutong.base.BasePresenter

class PayResultPresenter : BasePresenter<PayResultContract.View>(), PayResultContract.Presenter
