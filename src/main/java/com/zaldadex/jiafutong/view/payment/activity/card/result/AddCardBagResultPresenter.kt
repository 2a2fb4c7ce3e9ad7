/*
 * A presenter with no behavior beyond what BasePresenter supplies.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.result

import com.zaldadex.jiafutong.base.BasePresenter

class AddCardBagResultPresenter : BasePresenter<AddCardBagResultContract.View>(), AddCardBagResultContract.Presenter {

}
