/*
 * Declares a screen whose only override returns the common blank layout.
 */
package com.zaldadex.jiafutong.view.mine.activity.draw

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class DrawActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}
