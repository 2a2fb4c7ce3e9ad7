/*
 * Empty view and presenter contract for the HTML-loading screen, adding nothing to its bases.
 */
package com.zaldadex.jiafutong.view.payment.activity.loadingHtml

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface LoadingHtmlContract {

    interface View : MvpView {

    }

    interface Presenter : MvpPresenter<View> {

    }

}
