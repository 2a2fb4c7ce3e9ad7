/*
 * Declares no members; all behaviour comes from BasePresenter.
 */
package com.zaldadex.jiafutong.view.payment.activity.collect.set

import com.zaldadex.jiafutong.base.BasePresenter

class CollectSetAmountPresenter : BasePresenter<CollectSetAmountContract.View>(),
    CollectSetAmountContract.Presenter {
}
