/*
 * Presenter for the video screen; it adds nothing to BasePresenter.
 */
package com.zaldadex.jiafutong.view.college.activity.detail.schoolVideo

import com.zaldadex.jiafutong.base.BasePresenter

class SchoolVideoDetailPresenter : BasePresenter<SchoolVideoDetailContract.View>(), SchoolVideoDetailContract.Presenter{
}
