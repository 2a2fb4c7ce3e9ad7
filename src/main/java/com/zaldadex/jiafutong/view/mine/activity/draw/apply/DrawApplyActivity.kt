/*
 * Declares a screen with the common blank layout as its sole override; BackBaseActivity does the
 * rest.
 */
package com.zaldadex.jiafutong.view.mine.activity.draw.apply

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class DrawApplyActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}
