/*
 * Declares a screen whose sole override returns the common blank layout to BackBaseActivity.
 */
package com.zaldadex.jiafutong.view.mine.activity.userInfo.changeUsername

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ChangeUsernameActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}
