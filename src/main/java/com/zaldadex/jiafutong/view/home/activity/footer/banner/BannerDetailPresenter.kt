/*
 * Empty presenter binding BannerDetailContract.View to BasePresenter, with no extra behaviour.
 */
package com.zaldadex.jiafutong.view.home.activity.footer.banner

import com.zaldadex.jiafutong.base.BasePresenter

class BannerDetailPresenter : BasePresenter<BannerDetailContract.View>(), BannerDetailContract.Presenter {
}
