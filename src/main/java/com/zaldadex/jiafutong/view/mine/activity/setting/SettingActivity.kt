/*
 * Declares a screen with only a layout override, the common blank one.
 */
package com.zaldadex.jiafutong.view.mine.activity.setting

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class SettingActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}
