/*
 * Empty presenter binding HbglContract.View to BasePresenter, with no extra behaviour.
 */
package com.zaldadex.jiafutong.view.home.activity.header.hbgl

import com.zaldadex.jiafutong.base.BasePresenter

class HbglPresenter : BasePresenter<HbglContract.View>(), HbglContract.Presenter
