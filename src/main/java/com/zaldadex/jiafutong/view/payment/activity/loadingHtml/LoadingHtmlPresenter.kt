/*
 * Presenter for the HTML-loading screen; all of its behaviour comes from BasePresenter.
 */
package com.zaldadex.jiafutong.view.payment.activity.loadingHtml

import com.zaldadex.jiafutong.base.BasePresenter

class LoadingHtmlPresenter : BasePresenter<LoadingHtmlContract.View>(),
    LoadingHtmlContract.Presenter {}
