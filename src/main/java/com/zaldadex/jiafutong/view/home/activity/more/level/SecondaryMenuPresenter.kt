/*
 * Presenter bound to the activity's View; it adds nothing to BasePresenter.
 */
package com.zaldadex.jiafutong.view.home.activity.more.level

import com.zaldadex.jiafutong.base.BasePresenter

class SecondaryMenuPresenter : BasePresenter<SecondaryMenuContract.View>(), SecondaryMenuContract.Presenter
