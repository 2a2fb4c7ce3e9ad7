/*
 * Declares an MVP view and presenter pair with nothing beyond MvpView and MvpPresenter.
 */
package com.zaldadex.jiafutong.view.home.activity.footer.banner

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface BannerDetailContract {
    interface View : MvpView

    interface Presenter : MvpPresenter<View>
}
