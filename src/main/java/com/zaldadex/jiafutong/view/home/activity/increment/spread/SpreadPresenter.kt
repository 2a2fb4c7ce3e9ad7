/*
 * An empty presenter; all behaviour comes from BasePresenter bound to SpreadContract.View.
 */
package com.zaldadex.jiafutong.view.home.activity.increment.spread

import com.zaldadex.jiafutong.base.BasePresenter

class SpreadPresenter : BasePresenter<SpreadContract.View>()
    , SpreadContract.Presenter {

}
