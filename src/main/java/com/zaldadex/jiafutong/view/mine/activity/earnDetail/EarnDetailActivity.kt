/*
 * Declares a screen that only names the common blank layout as its content.
 */
package com.zaldadex.jiafutong.view.mine.activity.earnDetail

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class EarnDetailActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}
