/*
 * Declares a screen whose single override returns the common blank layout; BackBaseActivity
 * provides the rest.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.zfb

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class BindZfbActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}
