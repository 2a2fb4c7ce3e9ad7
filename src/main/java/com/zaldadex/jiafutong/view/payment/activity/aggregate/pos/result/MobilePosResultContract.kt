/*
 * Declares the empty MVP view and presenter contracts for the POS result screen; neither adds
 * methods to its base interface.
 */
package com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.result

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface MobilePosResultContract {

    interface View : MvpView {

    }

    interface Presenter : MvpPresenter<View> {

    }

}
