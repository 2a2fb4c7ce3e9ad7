/*
 * Presenter for the POS result screen; it adds nothing to BasePresenter.
 */
package com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.result

import com.zaldadex.jiafutong.base.BasePresenter

class MobilePosResultPresenter : BasePresenter<MobilePosResultContract.View>(), MobilePosResultContract.Presenter {

}
