/*
 * Declares a screen that just supplies the common blank layout to BackBaseActivity.
 */
package com.zaldadex.jiafutong.view.mine.activity.drawAccount

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class DrawAccountActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}
