/*
 * Presenter for the channel detail screen; it adds nothing to BasePresenter.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.detail

import com.zaldadex.jiafutong.base.BasePresenter

class PayManageDetailPresenter : BasePresenter<PayManageDetailContract.View>(), PayManageDetailContract.Presenter
