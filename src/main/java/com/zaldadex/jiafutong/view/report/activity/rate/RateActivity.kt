/*
 * Shows only the shared blank layout on BackBaseActivity, with no logic.
 */
package com.zaldadex.jiafutong.view.report.activity.rate

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class RateActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}
