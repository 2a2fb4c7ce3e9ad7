/*
 * Declares a screen whose one override gives BackBaseActivity the common blank layout.
 */
package com.zaldadex.jiafutong.view.mine.activity.revenue

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class RevenueActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}
