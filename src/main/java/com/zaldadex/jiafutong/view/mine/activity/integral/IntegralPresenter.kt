/*
 * Presenter for the points-detail screen; it adds nothing to BasePresenter.
 */
package com.zaldadex.jiafutong.view.mine.activity.integral

import com.zaldadex.jiafutong.base.BasePresenter

class IntegralPresenter : BasePresenter<IntegralContract.View>(), IntegralContract.Presenter {
}
