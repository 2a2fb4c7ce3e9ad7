/*
 * Declares a screen that only sets the common blank layout and inherits all other behaviour from
 * BackBaseActivity.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.yhc

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class BindYhcActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}
